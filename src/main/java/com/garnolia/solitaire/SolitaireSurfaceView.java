/*
 * A GLSurfaceView that forwards surface creation, resizing and drawing to the native renderer and
 * touch input to Native.Touch. Frames are drawn on demand, while a Timer calls Native.Update every
 * 15 ms on its own thread between onResume and onPause.
 */
package com.garnolia.solitaire;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SolitaireSurfaceView extends GLSurfaceView
{
	static public String logTag = "Solitaire";

	public SolitaireSurfaceView( Context context )
	{
		super( context );
		SetGLSurfaceViewOptions();
	}

	public SolitaireSurfaceView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		SetGLSurfaceViewOptions();
	}

	public void SetGLSurfaceViewOptions()
	{
		// use reasonable settings
		setEGLConfigChooser( true );

		// define renderer
		setRenderer( new GLSurfaceView.Renderer()
		{
			public void onDrawFrame( GL10 gl )
			{
				Native.GLRender();
			}

			public void onSurfaceChanged( GL10 gl, int width, int height )
			{
				Native.GLResize( width, height );
			}

			public void onSurfaceCreated( GL10 gl, EGLConfig config )
			{
				Native.GLSetup();
			}
		} );

		// draw on demand (invalidate)
		setRenderMode( GLSurfaceView.RENDERMODE_WHEN_DIRTY );
	}

	@Override
	public void onPause()
	{
		// Stops the update ticks first, then draws continuously for 200 ms so the render thread
		// keeps producing frames before the GL thread is paused.
		updateTimer.cancel();
		setRenderMode( GLSurfaceView.RENDERMODE_CONTINUOUSLY );
		SystemClock.sleep( 200 );
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		setRenderMode( GLSurfaceView.RENDERMODE_WHEN_DIRTY );
		requestRender();

		updateTimer.cancel();
		// A cancelled java.util.Timer cannot schedule again, so a fresh one is made; the first
		// tick comes after 50 ms, then one every 15 ms.
		updateTimer = new Timer();
		updateTimer.schedule( new TimerTask()
		{
			public void run()
			{
				Native.Update();
			}
		}, 50, 15 );
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		boolean messageHandled = true;

		switch( event.getAction() )
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only these four single-pointer actions reach the native side; others, such as a
			// second finger's pointer actions, return false and leave the event unconsumed.
			Native.Touch( event.getAction(), event.getX(), event.getY() );
			break;
		default:
			messageHandled = false;
			break;
		}
		return messageHandled;
	}

	private Timer updateTimer = new Timer();
}
