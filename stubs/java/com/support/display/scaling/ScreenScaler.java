/*
 * Part of the stand-in for the Crittercism feedback SDK: scales base pixel sizes to the screen's
 * density.
 */
package com.support.display.scaling;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenScaler {
	private static ScreenScaler instance = null;

	private ScreenScaler() {
	}

	public static synchronized ScreenScaler getInstance() {
		if (instance == null) {
			instance = new ScreenScaler();
		}
		return instance;
	}

	public int scale(int basePixels) {
		return Math.round(basePixels * Resources.getSystem().getDisplayMetrics().density);
	}

	public static boolean isHighDensity() {
		return Resources.getSystem().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_HIGH;
	}
}
