/*
 * Stand-in for a Google Analytics tracker (see GoogleAnalytics): send writes the hit to the log
 * with its tracking id, unless dry run is on.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
	private static final String TAG = "GoogleAnalytics";
	private final GoogleAnalytics analytics;
	private final String trackingId;

	Tracker(GoogleAnalytics analytics, String trackingId) {
		this.analytics = analytics;
		this.trackingId = trackingId;
	}

	public void send(Map<String, String> hit) {
		if (!analytics.dryRun) {
			Log.i(TAG, "hit " + trackingId + " " + hit);
		}
	}
}
