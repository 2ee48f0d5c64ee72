/*
 * Stand-in for Google Analytics' Tracker. A hit is logged with the tracker's current screen name;
 * nothing leaves the device.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private static final String TAG = "Tracker";
	private final String trackingId;
	private String screenName;
	private boolean advertisingIdCollection;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		// Here this only marks the logged hits, while the real tracker also collects the
		// advertising id.
		advertisingIdCollection = enabled;
	}

	public void send(Map<String, String> params) {
		Log.i(TAG, trackingId + " screen=" + screenName + " " + params
				+ (advertisingIdCollection ? " with advertising id" : ""));
	}
}
