package com.garnolia.solitaire.lib;

/**
 * Provides the analytics service IDs from native code.
 */
public class LibraryIds
{
	/**
	 * Both return IDs from the native library, which must be loaded before the first call.
	 */
	public static synchronized native String getGoogleAnalytics();
	public static synchronized native String getFlurry();
}
