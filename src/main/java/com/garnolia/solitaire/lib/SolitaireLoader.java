/*
 * Splash activity that shows the launch screen full screen. After one second it starts the
 * activity in this package whose class name was given to the constructor, then finishes itself so
 * Back does not return to it.
 */
package com.garnolia.solitaire.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

public class SolitaireLoader extends Activity {
	private String nextIntentName;

	/**
	 * No no-argument constructor exists, so only a subclass constructor can supply the target
	 * name.
	 */
	public SolitaireLoader(String nextIntentName) {
		this.nextIntentName = nextIntentName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launchscreen);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		Handler handler = new Handler();
        // The handler is created on the UI thread in onCreate, so the launch runs there 1000 ms
        // later.
        handler.postDelayed(new Runnable() {
        	public void run() {
	    		Intent myIntent = new Intent();
	    		myIntent.setClassName(getPackageName(), nextIntentName);
	    		startActivity(myIntent);
	    		finish();
        	}
        }, 1000);
	}
}
