// Stand-in for the "other apps" panel library, whose list comes from a server that cannot be had.
// It returns a plain panel with a title and a close button (id imageButtonCloseHeader) that calls
// the listener it was given.
package obssmobile.otherapps;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OtherAppsManager {

    public static LinearLayout getOtherAppsLayout(Context context, View.OnClickListener listener, boolean showHeader) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(24, 24, 24, 24);
        TextView title = new TextView(context);
        title.setText("Other apps");
        title.setTextColor(Color.BLACK);
        Button close = new Button(context);
        close.setId(context.getResources().getIdentifier("imageButtonCloseHeader", "id", context.getPackageName()));
        close.setText("Close");
        close.setOnClickListener(listener);
        panel.addView(title);
        panel.addView(close);
        return panel;
    }
}
