/*
 * Stand-in for the ad SDK's AdRequest (com.google.android.gms.ads), which no package registry
 * serves. A request carries nothing: the stand-in InterstitialAd never loads an ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
