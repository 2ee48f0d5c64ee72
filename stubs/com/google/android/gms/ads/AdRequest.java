/*
 * Stand-in for Google Mobile Ads' AdRequest (play-services-ads), which the registries here do not
 * serve. There is no ad server, so a request carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		/**
		 * No settings to add, unlike the real builder.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
