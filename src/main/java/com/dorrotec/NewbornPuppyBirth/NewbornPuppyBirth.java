/*
 * The app's activity. It loads the native library once per class load and registers a fresh
 * native-message receiver on every create, so a recreated activity replaces the earlier receiver.
 * On request it loads and shows a full-screen interstitial.
 */
package com.dorrotec.NewbornPuppyBirth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class NewbornPuppyBirth extends Activity
{
	/* Read by AppsConsts.FB_TEXT when AppsConsts initialises, so it is set first in onCreate. */
	public static Context app_context;

	static
	{
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		app_context = this;
		AndroidNDKHelper.SetNDKReciever(new NDKReciever(this));
	}

	public void AdMobInterstitial()
	{
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AppsConsts.AD_MOB_INTERSTITIAL_ID);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Shown only from the load callback, so show never runs before the ad has loaded.
				interstitial.show();
			}
		});
		interstitial.loadAd(new AdRequest.Builder().build());
	}
}
