/*
 * Stand-in for the ad service's AdRequest (Google Mobile Ads), which no registry here serves:
 * only the members this app calls. The ad service itself is not rebuilt.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The ad server had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
