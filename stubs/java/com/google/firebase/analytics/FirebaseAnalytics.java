/*
 * Stand-in for Firebase Analytics, which is not served. Its server is not rebuilt: each event is
 * written to the log with its bundle.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
	private static final String TAG = "FirebaseAnalytics";
	private static FirebaseAnalytics instance = null;

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		StringBuilder line = new StringBuilder("event ").append(name);
		if (params != null) {
			for (String key : params.keySet()) {
				line.append(' ').append(key).append('=').append(params.get(key));
			}
		}
		Log.i(TAG, line.toString());
	}
}
