/*
 * Stand-in for the Google Analytics logger (see GoogleAnalytics): it keeps the level it is given.
 */
package com.google.android.gms.analytics;

public final class Logger {
	int logLevel = 0;

	public void setLogLevel(int level) {
		logLevel = level;
	}
}
