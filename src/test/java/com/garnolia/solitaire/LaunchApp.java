package com.garnolia.solitaire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.garnolia.solitaire.lib.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (see README), not part of the test suite: runs the app in Robolectric as
 * Android starts it, from its launcher, plays one touch, Back and Menu, then closes it, printing
 * the native stand-in's lines and the log as it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		ShadowLog.stream = System.out;
		Activity loader = Robolectric.buildActivity(SolitaireLoader.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(loader).getNextStartedActivity();
		System.out.println("The launcher started " + next.getComponent().getClassName());

		ActivityController<? extends Activity> game = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
		game.get().findViewById(R.id.glsurface).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
		for (int key : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU }) {
			game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		game.pause().stop().destroy();
	}
}
