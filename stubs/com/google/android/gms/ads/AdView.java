/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: a blank banner, 300 x 50 dp,
 * that reports loaded once it has been laid out.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View
{
	private AdListener listener;

	public AdView(Context context)
	{
		super(context);
	}

	/**
	 * The size is ignored here; onMeasure fixes the height instead, whereas the SDK sizes a smart
	 * banner from the screen.
	 */
	public void setAdSize(AdSize size)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		// Reports success on the next main-loop pass without making any request, whereas the SDK
		// reports only after a network load.
		post(new Runnable() {
			@Override
			public void run() {
				listener.onAdLoaded();
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (300 * density), widthMeasureSpec), (int) (50 * density));
	}
}
