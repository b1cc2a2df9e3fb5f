/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here (see README): it holds
 * only the members that the app calls and serves no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The banner view of the layouts: like an empty view group, it stays empty and takes no room. */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
