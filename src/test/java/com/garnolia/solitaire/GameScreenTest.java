/*
 * Runs the game activity in Robolectric and checks what reaches the native engine, seen as "native
 * ..." lines that NativeLog captures from System.out. Each test gets a fresh fully set-up activity
 * and the After step tears it down unless the test already destroyed it. Solitaire's static
 * methods act on that current activity, so tests call them directly and inspect the activity's
 * shadow. Touches, keys and GL helpers run on the GL thread, so those checks wait with
 * NativeLog.await.
 */
package com.garnolia.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.garnolia.solitaire.lib.SolitaireSurfaceView;
import com.garnolia.solitaire.lib.ThreadHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	private ActivityController<Solitaire> controller;
	private Solitaire activity;

	@Before
	public void start() {
		// Clearing before the build drops lines from earlier tests and, on first use, installs the
		// capturing stream.
		NativeLog.clear();
		controller = Robolectric.buildActivity(Solitaire.class).setup();
		activity = controller.get();
	}

	@After
	public void end() {
		// The lifecycle test destroys its own activity, so only still-live ones are torn down.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	private static long count(String call) {
		// Counts captured lines that start with the given call, arguments included when the caller
		// passes them.
		return Arrays.stream(NativeLog.text().split("\n")).filter(line -> line.startsWith("native " + call)).count();
	}

	@Test
	public void createHandsThePathsToTheEngineAndSetsUpItsGlView() throws Exception {
		// The engine gets the APK path and the files directory with a trailing slash.
		assertTrue(NativeLog.text().contains("native InitRenderer(" + activity.getApplicationInfo().sourceDir + ", "
				+ activity.getFilesDir().getAbsolutePath() + "/)"));
		SolitaireSurfaceView view = activity.findViewById(com.garnolia.solitaire.lib.R.id.glsurface);
		// The renderer is not exposed, so it is read from GLSurfaceView's private field and its
		// callbacks are called by hand with null GL objects.
		Field rendererField = GLSurfaceView.class.getDeclaredField("mRenderer");
		rendererField.setAccessible(true);
		GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) rendererField.get(view);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 480);
		assertTrue(NativeLog.text().contains("native GLSetup()\nnative GLResize(320, 480)\n"));
		com.garnolia.solitaire.lib.Prefs.saveString("key", "value");
		// Prefs writes to the private "SpecialPrefs" store of the activity.
		assertEquals("value", activity.getSharedPreferences("SpecialPrefs", Activity.MODE_PRIVATE).getString("key", null));
	}

	@Test
	public void lifecycleReachesTheEngineInOrder() {
		// The Flurry session opens with the activity and ends on stop, not on pause.
		assertTrue(FlurryAgent.isSessionActive());
		controller.pause();
		assertTrue(NativeLog.text().endsWith("native OnPause()\n"));
		controller.stop();
		assertFalse(FlurryAgent.isSessionActive());
		controller.restart().resume().pause().stop().destroy();
		String calls = Arrays.stream(NativeLog.text().split("\n")).filter(line -> line.startsWith("native On"))
				.map(line -> line.substring(9, line.length() - 2)).collect(Collectors.joining(" "));
		assertEquals("Start Resume Pause Stop Restart Start Resume Pause Stop Destroy", calls);
		// Two resumes in the sequence give two resume events.
		assertEquals(2, ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(log -> log.msg.equals("event Solitaire_resumed")).count());
	}

	@Test
	public void singleTouchesAndTheBackAndMenuKeysReachTheEngine() throws Exception {
		SolitaireSurfaceView view = activity.findViewById(com.garnolia.solitaire.lib.R.id.glsurface);
		// A second pointer going down is refused, so only single touches reach the engine; the
		// count of one below confirms it sent nothing.
		assertFalse(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 1, 2, 0)));
		assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0)));
		NativeLog.await("native ImplTouch(0, 10.0, 20.0)");
		assertEquals(1, count("ImplTouch"));

		// Back is handed to the engine instead of finishing the activity.
		activity.onBackPressed();
		NativeLog.await("native BackPressed()");
		assertFalse(activity.isFinishing());
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		NativeLog.await("native MenuPressed()");
		// Keys other than Menu are not handled.
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void pickedImagesBecomeTheCardBackOrTheBackdrop() {
		ShadowActivity shadow = shadowOf(activity);
		// Type 1 sets the card back and type 2 the backdrop; a cancelled pick and type 3 send
		// nothing, which the count of 2 confirms.
		Solitaire.PickUserTexture(1);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://images/back")));
		Solitaire.PickUserTexture(2);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://images/backdrop")));
		Solitaire.PickUserTexture(1);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		Solitaire.PickUserTexture(3);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://images/other")));
		assertTrue(NativeLog.text().contains("native SetUserBackStyle(content://images/back)\nnative SetUserBackdrop(content://images/backdrop)\n"));
		assertEquals(2, count("SetUser"));
	}

	@Test
	public void ratingReminderRateNowOpensTheUrlAndStopsRequests() {
		String url = "market://details?id=com.garnolia.solitaire";
		// Cumulative counts 0, 1, 2 show the neutral button stops no requests while the negative
		// and positive buttons each stop them.
		int[] buttons = { DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE };
		List<Long> requestsStopped = new ArrayList<>();
		for (int button : buttons) {
			Solitaire.RatingReminder(url);
			AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("If you like Solitaire please rate it ★★★★★! Thanks!", shadowOf(reminder).getMessage().toString());
			reminder.getButton(button).performClick();
			// Runs the work the click posted to the main looper before counting.
			shadowOf(Looper.getMainLooper()).idle();
			requestsStopped.add(count("SetDontRequestRating(true)"));
			if (button != DialogInterface.BUTTON_POSITIVE) {
				// Only the positive button opens the store, checked after the loop.
				assertNull(shadowOf(activity).getNextStartedActivity());
			}
		}
		assertEquals(Arrays.asList(0L, 1L, 2L), requestsStopped);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(url, browser.getDataString());
	}

	@Test
	public void statusBarShowsAndHides() {
		Solitaire.SetStatusBarShowing(false);
		assertFalse(Solitaire.GetStatusBarShowing());
		// Hiding the status bar sets the fullscreen window flag; showing it clears the flag.
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Solitaire.SetStatusBarShowing(true);
		assertTrue(Solitaire.GetStatusBarShowing());
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void deviceFacts() {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels, Solitaire.GetScreenWidth());
		assertEquals(metrics.heightPixels, Solitaire.GetScreenHeight());
		assertEquals(metrics.density, Solitaire.GetScale(), 0);
		// Diagonal pixels over dpi: 320 by 480 at 160 dpi gives about 576.9 / 160, roughly 3.6
		// inches.
		assertEquals(Math.hypot(metrics.widthPixels, metrics.heightPixels) / metrics.densityDpi, Solitaire.GetScreenInches(), 0.001);
		assertEquals("1.0", Solitaire.GetGameVersion());
		// API level followed by the release in parentheses.
		assertEquals("35 (15)", Solitaire.GetOSVersion());
		assertTrue(Solitaire.IsAppInstalled("com.garnolia.solitaire"));
		assertFalse(Solitaire.IsFacebookAppInstalled());
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		// Installing a package with the Facebook app's name changes the answer.
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		assertTrue(Solitaire.IsFacebookAppInstalled());
	}

	@Test
	public void closeAppFinishesTheGame() {
		Solitaire.CloseApp();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void glThreadHelpersRunWorkOnTheGlThreadOrTheMainThread() {
		List<String> threads = new ArrayList<>();
		// The runnable runs on the GL thread and makes a blocking native call there; the test
		// thread then makes its own.
		ThreadHelper.runJavaOnGLThread(() -> {
			threads.add(Thread.currentThread().getName());
			ThreadHelper.blockingRunNativeOnGLThread(1);
		});
		ThreadHelper.blockingRunNativeOnGLThread(2);
		// Call 1 comes before call 2, so the queued runnable finished its call before the test
		// thread's blocking call returned.
		assertTrue(NativeLog.text().contains("native BlockingRunOnGLThread(1)\nnative BlockingRunOnGLThread(2)\n"));
		// GLSurfaceView names its render thread with this prefix.
		assertTrue(threads.get(0).startsWith("GLThread"));
		ThreadHelper.launchAsyncTask(() -> threads.add(Thread.currentThread().getName()));
		// The async task's work only runs once the main looper is idled, and runs on that thread,
		// which is the test thread here.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Thread.currentThread().getName(), threads.get(1));
	}
}
