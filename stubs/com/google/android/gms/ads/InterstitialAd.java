/*
 * Stand-in for the ad service's InterstitialAd (Google Mobile Ads), which no registry here serves:
 * only the members this app calls. There is no ad server here, so every request is answered with
 * no fill and there is never an ad to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /** No ad is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
