// Stand-in for the ad SDK's banner view: no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Serves nothing and calls no listener. */
    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Drops the listener in this stub; the SDK keeps it and calls it.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
