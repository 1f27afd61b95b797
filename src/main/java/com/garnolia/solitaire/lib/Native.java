/*
 * JNI entry points into the native renderer and game. Nearly every method is static synchronized
 * and so holds the Native class monitor. Touch is the exception: it queues work on the GL thread
 * through Solitaire.runJavaOnGlThread and only there takes that same monitor to call ImplTouch. As
 * a result, touches are serialized with every other synchronized native call, even though Touch
 * returns without waiting.
 */
package com.garnolia.solitaire.lib;

public class Native
{
	public static synchronized native void InitRenderer(String assetsPath, String filesPath);
	public static synchronized native void GLSetup();
	public static synchronized native boolean GLResize(int w, int h);
	public static synchronized native void GLRender();
	public static synchronized native void Update();
	public static synchronized native void BlockingRunOnGLThread(int flag);

	public static synchronized native boolean IsAmazon();
	public static synchronized native boolean GetSoundEffectsOn();
	
	public static synchronized native void OnPause();
	public static synchronized native void OnResume();
	public static synchronized native void OnStop();
	public static synchronized native void OnStart();
	public static synchronized native void OnDestroy();
	public static synchronized native void OnRestart();
	
	public static synchronized native void BackPressed();
	public static synchronized native void MenuPressed();
	// Hands a touch event to native code; called through Touch
	public static native void ImplTouch(int action, float x, float y);
	// Queues the touch on the GL thread, then passes it to ImplTouch under the class lock
	public static void Touch(final int action, final float x, final float y){
		com.garnolia.solitaire.lib.Solitaire.runJavaOnGlThread(new Runnable() {

											@Override
											public void run() {
												// Locking Native.class uses the same monitor that
												// the static synchronized methods use, so ImplTouch
												// never overlaps them.
												synchronized(Native.class) {
													Native.ImplTouch(action, x, y);
												}
											}
										});
    }
	
	public static synchronized native void SetUserBackdrop(String backdrop);
	public static synchronized native void SetUserBackStyle(String style);
	public static synchronized native void SetDontRequestRating(boolean dontRequest);
}
