/*
 * Stand-in for the ad SDK's AdListener (com.google.android.gms.ads), which no package registry
 * serves. The stand-in InterstitialAd never loads an ad, so these callbacks are never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
