/*
 * OpenGL view that hands rendering, resizing, setup, touch input and timed game updates to Native.
 * Frames are drawn on the GL thread only when requested. Between unpause and pause, a Timer thread
 * calls Native.Update every 15 ms under PauseManager control. blockingRunOnGlThread lets the UI
 * thread wait for work done on the GL thread.
 */
package com.garnolia.solitaire.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SolitaireSurfaceView extends GLSurfaceView implements PauseManager.Pausable {

	public static String TAG = "Solitaire";

	/**
	 * Replaced on every unpause, because a cancelled Timer cannot be scheduled again.
	 */
	private Timer updateTimer = new Timer();

	public SolitaireSurfaceView(Context context) {
		super(context);
		SetGLSurfaceViewOptions();
	}

	public SolitaireSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SetGLSurfaceViewOptions();
	}

	public void SetGLSurfaceViewOptions() {
		// true requests a configuration with a depth buffer.
		setEGLConfigChooser (true);
		setRenderer(new GLSurfaceView.Renderer() {
			@Override public void onDrawFrame(GL10 gl) {
				Native.GLRender();
			}
			@Override public void onSurfaceChanged(GL10 gl, int width, int height) {
				Native.GLResize(width, height);
			}
			@Override public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				Native.GLSetup();
			}
		});
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	public void blockingRunOnGlThread(final Runnable runnable) {
		// Must be called from the UI thread; the assert only checks this when assertions are
		// enabled.
		assert(Looper.myLooper() == Looper.getMainLooper());

		final Object waitForNativeRunnableEnding = new Object();
		// The lock is held while queueing and only released by wait, so the GL thread's notify
		// cannot come before the wait begins.
		synchronized (waitForNativeRunnableEnding) {
			queueEvent(new Runnable() {
				@Override
				public void run() {
					runnable.run();
					synchronized (waitForNativeRunnableEnding) {
						waitForNativeRunnableEnding.notify();
					}
				}
			});
			
			try {
				// An interrupt ends the wait early, possibly before the runnable has finished.
				waitForNativeRunnableEnding.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean processed = true;
		// The action is not masked, so multi-touch pointer events fall to the default case and
		// return false.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: 	
			case MotionEvent.ACTION_UP: 	
			case MotionEvent.ACTION_MOVE: 	
			case MotionEvent.ACTION_CANCEL: {
				int action = event.getAction();
				float x = event.getX();
				float y = event.getY();
				Native.Touch(action, x, y);
			} 	break;
			default: 
				processed = false;
		}
		return processed;
	}



	//////////////////////////////////////////////////////////////////////////////////////
	// Implement Pausable to pause and unpause the game at convenient times
	// Pause to prevent any more game update ticks
	// Unpause so game updates can continue
	@Override
	public void pause() {
		updateTimer.cancel();
	}
	@Override
	public void unpause() {
		// Cancelling first means repeated unpause calls leave only one timer running.
		updateTimer.cancel();
		updateTimer = new Timer();
		// The first update comes after 50 ms, then every 15 ms, on the timer's own thread rather
		// than the GL thread.
		updateTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Native.Update();
			}
		}, 50, 15);
	}

}
