/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here (see README): it holds
 * only the members that the app calls and serves no ad.
 */
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
