/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: an interstitial that loads
 * at once and, shown, only logs that it shows, with its ad unit id.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd
{
	private String adUnitId;
	private AdListener listener;

	/**
	 * The context is ignored in this stub.
	 */
	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		// Calls the listener at once, inside loadAd, so AdMobInterstitial shows the ad before
		// loadAd returns; the SDK reports the load later, after a network request.
		listener.onAdLoaded();
	}

	public void show()
	{
		Log.i("Ads", "Interstitial shows: " + adUnitId);
	}
}
