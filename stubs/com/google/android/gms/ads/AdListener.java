/*
 * Stand-in for the ad service's AdListener (Google Mobile Ads), which no registry here serves:
 * only the members this app calls. The ad service itself is not rebuilt.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
