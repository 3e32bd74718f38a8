// Stand-in for the ad service's banner view: the ad service is not rebuilt here. It shows the
// text and colours its layout gives and loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The body is empty here, whereas the real AdView requests and shows a banner ad.
     */
    public void loadAd(AdRequest request) {
    }
}
