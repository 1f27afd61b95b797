/*
 * Declares the Java entry points of the native "solitaire" library, loaded once when this class
 * initializes. Every method is static synchronized, so all of them share the Native class lock,
 * and calls from the GL render thread, the update timer thread and the UI thread run one at a
 * time.
 */
package com.garnolia.solitaire;

public class Native
{
	public synchronized static native void InitRenderer( String texturePath, String soundPath );
	public synchronized static native void OnStart();
	public synchronized static native void OnRestart();
	public synchronized static native void OnResume();
	public synchronized static native void OnPause();
	public synchronized static native void OnStop();
	public synchronized static native void OnDestroy();
	public synchronized native static void GLSetup();
	public synchronized native static void GLRender();
	public synchronized native static boolean GLResize( int width, int height );
	public synchronized native static void Update();
	public synchronized native static boolean Touch( int event, float x, float y );
	public synchronized native static void MenuPressed();
	public synchronized native static void BackPressed();
	public synchronized native static void SetUserBackdrop( String file );
	public synchronized native static void SetUserBackStyle( String file );
	public synchronized native static void SetDontRequestRating( boolean bDontRequest );
	public synchronized native static boolean GetSoundEffectsOn();

	static
	{
		// Runs before any native method can be bound; on Android the name resolves to
		// libsolitaire.so.
		System.loadLibrary( "solitaire" );
	}
}
