package com.garnolia.solitaire.lib;

import android.app.Application;
import android.content.Context;

/**
 * The application: loads the native game library before any activity runs, and hands out the
 * application context to code that has no activity at hand.
 */
public class GarnoliaApp extends Application {
	private static Context context = null;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		System.loadLibrary("solitaire");
	}

	public static Context getContext() {
		return context;
	}
}
