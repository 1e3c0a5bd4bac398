/*
 * Shows the splash layout for splashDelay milliseconds (4000, so four seconds) while an
 * interstitial loads, then opens MyClass and finishes, so back does not return here.
 */
package com.valvitix.sweetselfiecamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen extends Activity {
	private static int splashDelay = 4000;
	private InterstitialAd mInterstitialAd;
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.splashscreen_activity);
		 try{
			// Create the interstitial.
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(getString(R.string.full));
			// Create ad request.
			AdRequest adFull = new AdRequest.Builder().build();
			// Begin loading your interstitial.
			mInterstitialAd.loadAd(adFull);
			}
			catch(Exception e){
				
			}

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				/* Start the next activity after the splash delay. */
				Intent mainIntent = new Intent(SplashScreen.this, MyClass.class);
				startActivity(mainIntent);
				// The interstitial appears only if it finished loading within the delay; otherwise
				// it is skipped.
				if(mInterstitialAd.isLoaded())
				mInterstitialAd.show();
				SplashScreen.this.finish();
			}
		}, splashDelay);
	}
}
