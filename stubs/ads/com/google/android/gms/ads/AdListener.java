/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here (see README): it holds
 * only the members that the app calls and serves no ad.
 */
package com.google.android.gms.ads;

/** Callbacks of an ad; the stand-in never calls them, as no ad ever loads. */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
