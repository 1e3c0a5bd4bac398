package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' NativeExpressAdView (com.google.android.gms:play-services-ads),
 * which is not served here. This is not the real library: an empty view that can be inflated from
 * a layout; loadAd never loads an ad.
 */
public class NativeExpressAdView extends View {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Does nothing: there is no ad service to load from. */
    public void loadAd(AdRequest request) {
    }
}
