package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms:play-services-ads), which is
 * not served here. This is not the real library: a request carries nothing, as no ad ever loads.
 */
public class AdRequest {

    private AdRequest() {
    }

    /** Builds the (empty) request. */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
