/*
 * Main game activity that connects the Android lifecycle, input and UI services to the Native
 * layer. onCreate must run first: it stores the activity in the static parent and the view in
 * glSurface, then initialises the renderer and the helper classes. Every static helper
 * dereferences parent and glSurface. Input and lifecycle events go to Native, mostly on the GL
 * thread through queueEvent. Static methods called from other threads post dialogs and activity
 * launches to the UI thread through parent.runOnUiThread. The display, version and package queries
 * read live system state on each call.
 */
package com.garnolia.solitaire.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.garnolia.solitaire.UserTexture;

public class Solitaire extends AnalyticsActivity {
	public static final String TAG = "Solitaire";
	/**
	 * Set in onCreate; any static helper called before that throws NullPointerException.
	 */
	private static Activity parent = null;
	protected static SolitaireSurfaceView glSurface = null;
	/**
	 * Filled once in onCreate from the overridable RatingReminderMessage and shown by
	 * RatingReminder.
	 */
	private static String ratingReminderText = null;

	/**
	 * Queues the runnable and returns without waiting; requires onCreate to have set glSurface.
	 */
	public static void runJavaOnGlThread(Runnable runnable) {
		glSurface.queueEvent(runnable);
	}


	private PauseManager pauseManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		parent = this;
		// Volume keys adjust the music stream, which is the same stream the sound pool plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// initialize native stuff
		String apkFilePath = getApplication().getApplicationInfo().sourceDir;
		// The path ends in a separator, so it names a directory rather than a file.
		String scoreFilePath = getFilesDir().getAbsolutePath() + "/";

		// Runs before the layout is inflated, so the native renderer is initialised before the
		// surface view and its GL thread exist.
		Native.InitRenderer(apkFilePath, scoreFilePath);
 		
		// inflate the main layout
		setContentView(R.layout.main);


		// look up the GL surface
		glSurface = (SolitaireSurfaceView)findViewById(R.id.glsurface);
		if (glSurface == null) {
			throw new RuntimeException("GLSurfaceView was not created");
		}
		// Blocks the UI thread until the GL thread has run a queued event and recorded itself.
		ThreadHelper.Init(glSurface);
		// The surface implements PauseManager.Pausable, so it is the object this manager pauses
		// and unpauses.
		pauseManager = new PauseManager(glSurface);

		ratingReminderText = RatingReminderMessage();

		Prefs.Init(getSharedPreferences("SpecialPrefs", MODE_PRIVATE));
		UserTexture.Init(this);
		Scores.Init(this);
		Sounds.Init(this);
		Url.Init(this);
	}


	/**
	 * Replaces the default back handling: the press is queued to native code on the GL thread. The
	 * activity only gets the superclass behaviour through _CloseApp.
	 */
	@Override public void onBackPressed() {
		glSurface.queueEvent(new Runnable() {
			public void run() {
				Native.BackPressed();
			}
		});
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;
		// The menu key is consumed and queued to native code; all other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			glSurface.queueEvent(new Runnable() {
				public void run() {
					Native.MenuPressed();
				}
			});
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	public void onStart() {
		super.onStart();
		EventLogger.Get().StartSession(getApplicationContext());
		Native.OnStart();
		Log.i(TAG, "onStart");
	 }

	@Override
	public void onRestart() {
		super.onRestart();
		Native.OnRestart();
		Log.i(TAG, "onRestart");
	} 

	@Override
	public void onResume() {
		super.onResume();
		glSurface.onResume();
		Scores.onResume();
		Native.OnResume();
		// Runs after the surface and native side have resumed, so update ticks restart only once
		// both are ready.
		pauseManager.unrequestPause();
		Log.i(TAG, "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Requested before the surface pauses, so update ticks stop first.
		pauseManager.requestPause();

		glSurface.onPause();
		// Blocks the UI thread until Native.OnPause has finished on the GL thread, so onPause does
		// not return while native work is still pending.
		glSurface.blockingRunOnGlThread(new Runnable() {
			public void run() {
				Native.OnPause();
			}
		});
		
		Scores.onPause();
		Log.i(TAG, "onPause");
	}


	@Override
	public void onStop() {
		super.onStop();
		EventLogger.Get().StopSession(getApplicationContext());
		Native.OnStop();
		Log.i(TAG, "onStop");
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		Native.OnDestroy();
		Scores.onDestroy();
		Log.i(TAG, "onDestroy");
	}


	/**
	 * Request codes the chosen image is routed by in onActivityResult; PickUserTexture callers
	 * must pass one of them.
	 */
	private static final int requestID_CardBack = 1;
	private static final int requestID_Background = 2;
	@Override
	protected void onActivityResult(int requestID, int resultCode, Intent intent) {
		// A null intent leaves the current style unchanged; otherwise the picked content URI
		// string goes to native code. Unknown request codes are ignored.
		switch (requestID) {
			case (requestID_CardBack): {
				if (intent != null)
					Native.SetUserBackStyle(intent.getDataString());
			}
			break;
			case (requestID_Background): {
				if (intent != null)
					Native.SetUserBackdrop(intent.getDataString());
			}
			break;
		}
	}

	/**
	 * The surface renders only on request, so each call schedules one more onDrawFrame.
	 */
	public static void DrawFrame() {
		glSurface.requestRender();
	}

	/**
	 * Any requestID other than requestID_CardBack or requestID_Background gets its result ignored
	 * by onActivityResult.
	 */
	public static void PickUserTexture(final int requestID) {
		parent.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				parent.startActivityForResult(intent, requestID);		    }
		});
	}

	/**
	 * anchor must not be null. An empty anchor adds no extra, so the help page opens without one.
	 */
	public static void ShowHelpPage(final String anchor) {
		parent.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
				Intent myIntent = new Intent();
				myIntent.setClassName(parent.getPackageName(), "com.garnolia.solitaire.lib.HelpPage");
				if (anchor.length() > 0) {
					myIntent.putExtra("Anchor", anchor);
				}
				parent.startActivity(myIntent);		    }
		});
	}

	/**
	 * The three arrays go out as extras under parallel keys, so entries at the same index describe
	 * one achievement.
	 */
	public static void ShowAchievements(final String items[], final String descriptions[], final boolean unlocked[]) {
		parent.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
				Intent myIntent = new Intent(parent , AchievementsActivity.class);
				myIntent.putExtra("titles", items);
				myIntent.putExtra("descriptions", descriptions);
				myIntent.putExtra("achieved", unlocked);
				parent.startActivity(myIntent);		    }
		});
	}

	public static void ShowHighScores(final int score1, final int score2) {
		parent.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
				Intent myIntent = new Intent(parent , HighScoresActivity.class);
				myIntent.putExtra("standard", score1);
				myIntent.putExtra("vegas", score2);
				parent.startActivity(myIntent);		    }
		});
	}

	/**
	 * Divides the diagonal in pixels by densityDpi. For example, 1080x1920 at 480 dpi gives
	 * sqrt(1166400+3686400), about 2203 pixels, which is about 4.59 inches.
	 */
	public static float GetScreenInches() {
		DisplayMetrics metrics = new DisplayMetrics();
		parent.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		double x = metrics.widthPixels * metrics.widthPixels;
		double y = metrics.heightPixels * metrics.heightPixels;
		double diagonalPixels = Math.sqrt(x+y);
		// Compute the screen size
		float screenSize = (float) (diagonalPixels / metrics.densityDpi);
	    return screenSize;
	}

	/**
	 * Density is the scale from dp to pixels, 1.0 at 160 dpi.
	 */
	public static float GetScale() {
		DisplayMetrics metrics = new DisplayMetrics();
		parent.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    return metrics.density;
	}

	public static int GetScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		parent.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    return metrics.widthPixels;
	}

	public static int GetScreenHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		parent.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    return metrics.heightPixels;
	}

	/**
	 * Failing to find this app's own package is treated as fatal and crashes with a
	 * RuntimeException.
	 */
	public static String GetGameVersion() {
		String gameVersion = null;
		try {
			PackageInfo pkgInfo = parent.getPackageManager().getPackageInfo(parent.getPackageName(), 0);
			gameVersion = pkgInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Unable to load PackageInfo for package " + parent.getPackageName());
		}
		return gameVersion;
	}

	/**
	 * API level, followed by the release string in parentheses.
	 */
	public static String GetOSVersion() {
		return Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")";
	}

	/**
	 * Mirrors the last value applied by SetStatusBarShowing and starts true. It only changes later
	 * on the UI thread, so a getter called right after the setter can still see the old value.
	 */
	private boolean statusBarShowing = true;
	public static boolean GetStatusBarShowing() {
		Solitaire s = (Solitaire)parent;
	    return s.statusBarShowing;
	}

	public static void SetStatusBarShowing(final boolean show) {
		Log.i(TAG, "SetStatusBarShowing " + show);
		parent.runOnUiThread(new Runnable() {
		    public void run() {
				// setFlags masks to FLAG_FULLSCREEN only: 0 clears the flag and shows the status
				// bar, while the flag itself hides it.
				int flag = show ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
				parent.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				Solitaire s = (Solitaire)parent;
				s.statusBarShowing = show;
		    }
		});
	}

	public String RatingReminderMessage() {
		return "If you like Solitaire please rate it ★★★★★! Thanks!";
	}

	/**
	 * Rate Now and No Thanks both tell native code to stop asking. Remind me Later only dismisses
	 * the dialog, so native code may ask again.
	 */
	public static void RatingReminder(final String url) {
		parent.runOnUiThread(new Runnable() {
		    public void run() {
				AlertDialog.Builder reminderBuilder = new AlertDialog.Builder(parent);
				final AlertDialog reminder = reminderBuilder.create();
				reminder.setMessage(ratingReminderText);
		    	reminder.setButton(DialogInterface.BUTTON_POSITIVE,"Rate Now",new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface di, int i) {
		    			Url.Open(url);
		    			Native.SetDontRequestRating(true);
		    		}
		    	});
		    	reminder.setButton(DialogInterface.BUTTON_NEGATIVE,"No Thanks",new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface di, int i) {
						Native.SetDontRequestRating(true);
		    		}
		    	});
		    	reminder.setButton(DialogInterface.BUTTON_NEUTRAL,"Remind me Later",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		    	reminder.show();
		    }
		});
	}

	/**
	 * True if either of the two package names is installed.
	 */
	public static boolean IsFacebookAppInstalled() {
		return IsAppInstalled("com.facebook.android") || IsAppInstalled("com.facebook.katana");
	}

	/**
	 * getPackageInfo throws NameNotFoundException for an absent package, and that is turned into
	 * false.
	 */
	public static boolean IsAppInstalled(String appID) {
	    PackageManager pm = parent.getPackageManager();
	    boolean app_installed = false;
	    try {
	        pm.getPackageInfo(appID, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    }
	    catch (PackageManager.NameNotFoundException e) {
	        app_installed = false;
	    }
	    return app_installed;
	}

	/**
	 * Bypasses the onBackPressed override above and runs the superclass back behaviour.
	 */
	public void _CloseApp() {
		super.onBackPressed();
	}

	/**
	 * Posted to the UI thread, where the activity's back handling is run.
	 */
	public static void CloseApp() {
		parent.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Solitaire solitaire = (Solitaire)parent;
				solitaire._CloseApp();
			}
		});
	}

	public static String GetModelString() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

}
