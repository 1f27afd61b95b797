/*
 * Stand-in for the Flurry analytics SDK, whose served versions lack the calls that this game
 * makes. Its server is not rebuilt: the agent keeps the session state and the timed events still
 * open, and writes each event with its parameters to the log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static String apiKey = null;
	private static boolean sessionActive = false;
	private static final Set<String> openTimedEvents = new HashSet<String>();

	private FlurryAgent() {
	}

	public static synchronized void init(Context context, String key) {
		apiKey = key;
		Log.i(TAG, "init");
	}

	public static synchronized boolean isSessionActive() {
		return sessionActive;
	}

	public static void onStartSession(Context context) {
		onStartSession(context, apiKey);
	}

	public static synchronized void onStartSession(Context context, String key) {
		apiKey = key;
		sessionActive = true;
		Log.i(TAG, "session started");
	}

	public static synchronized void onEndSession(Context context) {
		sessionActive = false;
		openTimedEvents.clear();
		Log.i(TAG, "session ended");
	}

	public static synchronized void logEvent(String eventName, Map<String, String> parameters) {
		Log.i(TAG, "event " + eventName + (parameters == null ? "" : " " + parameters));
	}

	public static synchronized void logEvent(String eventName, boolean timed) {
		if (timed) {
			openTimedEvents.add(eventName);
		}
		Log.i(TAG, "event " + eventName + (timed ? " (timed)" : ""));
	}

	public static synchronized void endTimedEvent(String eventName) {
		if (openTimedEvents.remove(eventName)) {
			Log.i(TAG, "timed event ended " + eventName);
		}
	}
}
