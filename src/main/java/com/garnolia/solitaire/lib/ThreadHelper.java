/*
 * Records which thread is the GL surface's render thread and lets callers run work there, either
 * queued or blocking. It can also post work to the main looper. Init must be called first, from a
 * thread other than the GL thread, because it waits for the GL thread to report itself.
 */
package com.garnolia.solitaire.lib;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ThreadHelper {
	private static GLSurfaceView surfaceView = null;
	private static Thread glThread = null;
	private static Handler handler = null;

	public static void Init(GLSurfaceView view) {

		surfaceView = view;
		// While this is null, native requests run inline on the calling thread.
		glThread = null;

		Log.i("ThreadHelper", "Init");
		final Object waitForSetGlThread = new Object();
		// Taking the lock before queueing ensures the notify cannot come before the wait.
		synchronized (waitForSetGlThread) {
			surfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					setGLThread(Thread.currentThread());
					synchronized (waitForSetGlThread) {
						waitForSetGlThread.notify();
					}
				}
			});
			
			try {
				waitForSetGlThread.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Bound to the main looper, so launchAsyncTask runs its work on the UI thread.
		handler = new Handler(Looper.getMainLooper());
		Log.i("ThreadHelper", "EndInit");
	}

	private static void setGLThread(Thread thread) {
		ThreadHelper.glThread = thread;
		Log.i("ThreadHelper", "setGlThread");
	}

	public static void blockingRunNativeOnGLThread(final int glAccessorPtr) {
		
		// Runs inline when already on the GL thread or before Init has recorded it; otherwise the
		// request is queued and the caller waits.
		if (ThreadHelper.glThread == null || ThreadHelper.glThread == Thread.currentThread()) {
			assert(ThreadHelper.glThread == null || ThreadHelper.glThread == Thread.currentThread());
			Native.BlockingRunOnGLThread(glAccessorPtr);
		} else {
			// Locking Native.class lets only one blocking request be in flight at a time. wait
			// releases the lock so the GL thread can take it to run the request and notify.
			synchronized (Native.class) {
				ThreadHelper.surfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {

						synchronized (Native.class) {
							Native.BlockingRunOnGLThread(glAccessorPtr);
							Native.class.notify();
						}
					}
				});
				
				try {
					Native.class.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public static void runJavaOnGLThread(Runnable runnable) {
		ThreadHelper.surfaceView.queueEvent(runnable);
	}
	
	public static void launchAsyncTask(Runnable runnable) {
		ThreadHelper.handler.post(runnable);
	}

	
}
