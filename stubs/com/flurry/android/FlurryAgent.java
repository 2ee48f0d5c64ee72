/*
 * Stand-in for Flurry's analytics agent, which no registry here serves with this API. It keeps the
 * API key and whether a session is open, logs each session start and end, and sends nothing.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";
	private static String apiKey;
	private static boolean sessionOpen;

	private FlurryAgent() {
	}

	/**
	 * The context is ignored here; the real init uses it to set the agent up.
	 */
	public static void init(Context context, String key) {
		apiKey = key;
	}

	public static void onStartSession(Context context) {
		sessionOpen = true;
		Log.i(TAG, "session started, key " + apiKey);
	}

	public static void onEndSession(Context context) {
		if (sessionOpen) {
			sessionOpen = false;
			Log.i(TAG, "session ended, key " + apiKey);
		}
	}
}
