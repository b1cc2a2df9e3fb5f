/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here (see README): it holds
 * only the members that the app calls and serves no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
