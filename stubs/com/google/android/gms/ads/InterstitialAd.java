package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms:play-services-ads), which
 * is not served here. This is not the real library: no ad ever loads, so isLoaded is always false
 * and callers take their no-ad branch.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** Ignored: no ad unit is ever asked for an ad. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Does nothing: there is no ad service to load from. */
    public void loadAd(AdRequest request) {
    }

    /** Always false: no ad is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing: there is never an ad to show. */
    public void show() {
    }
}
