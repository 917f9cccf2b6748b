// Stand-in for the ViewBadger library's BadgeView, which no reachable registry serves: a TextView
// shown over its target view whose text is a number that increment and decrement change.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    private View target;

    /**
     * The text starts at 0 and the badge is a plain red box; the real library draws a rounded
     * badge at the target's top-right corner.
     */
    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.RED);
        setGravity(Gravity.CENTER);
        setText("0");
    }

    /**
     * Puts the badge on screen at the target: inside it when it is a ViewGroup, otherwise in a
     * FrameLayout that takes the target's place and holds both.
     */
    public void show() {
        if (getParent() == null) {
            if (target instanceof ViewGroup) {
                ((ViewGroup) target).addView(this);
            } else {
                ViewGroup parent = (ViewGroup) target.getParent();
                int index = parent.indexOfChild(target);
                ViewGroup.LayoutParams params = target.getLayoutParams();
                parent.removeView(target);
                FrameLayout container = new FrameLayout(getContext());
                container.addView(target);
                container.addView(this);
                parent.addView(container, index, params);
            }
        }
        setVisibility(View.VISIBLE);
    }

    public int increment(int offset) {
        int count = count() + offset;
        setText(String.valueOf(count));
        return count;
    }

    public int decrement(int offset) {
        return increment(-offset);
    }

    private int count() {
        try {
            return Integer.parseInt(getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
