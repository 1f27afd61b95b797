package com.garnolia.solitaire.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens web addresses in the browser from the activity given to Init.
 */
public class Url {
	private static Activity activity = null;

	public static void Init(Activity a) {
		activity = a;
	}

	public static void Open(String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
