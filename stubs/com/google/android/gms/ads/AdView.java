// Stand-in for Google Mobile Ads' banner view, which is not served here. An ad service is not
// rebuilt: the view stays empty and no ad ever loads, so onAdLoaded is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * pause, resume and destroy do nothing here; the real ones pause, resume and free the ad's
     * loading.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
