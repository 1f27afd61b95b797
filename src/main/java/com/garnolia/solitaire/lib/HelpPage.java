/*
 * Shows the bundled help HTML full-screen and without a title bar in a zoomable WebView. If the
 * intent carries an "Anchor" extra, the page is loaded again with that fragment appended, 400 ms
 * after the plain load.
 */
package com.garnolia.solitaire.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

public class HelpPage extends Activity 
{
	public static final String TAG = "Solitaire";	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this precedes it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		final WebView webView = new WebView(this);
		webView.getSettings().setBuiltInZoomControls(true);
		setContentView(webView);
		webView.loadUrl("file:///android_asset/Help/help.html");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			final String anchor = extras.getString("Anchor");
			if (anchor != null) {
				Handler handler = new Handler();
				// The runnable is posted on a Handler created on the main thread, so the anchor
				// load runs there after the 400 ms delay.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("file:///android_asset/Help/help.html#" + anchor);
					}
				}, 400);
			}
		}
	}
	
	

}
