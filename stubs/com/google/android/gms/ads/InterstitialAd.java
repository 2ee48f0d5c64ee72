/*
 * Stand-in for Google Mobile Ads' InterstitialAd. There is no ad server: a loaded ad is ready on a
 * later turn of the main looper, as a real one arrives asynchronously, and show() only logs.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {

	private static final String TAG = "InterstitialAd";
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Ignores the request and never fails, unlike a real load, which may fail.
	 */
	public void loadAd(AdRequest request) {
		loaded = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i(TAG, "ad shown, unit " + adUnitId);
	}
}
