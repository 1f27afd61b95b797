/*
 * Loads a fixed set of raw sound resources into one SoundPool and plays them by resource id. Init
 * must run before any Play call; it maps each resource id to the pool id that load returns, and
 * PlaySound scales each fixed per-sound volume by a shared master volume.
 */
package com.garnolia.solitaire;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class Sounds
{
	static public String logTag = "Solitaire";
	static private Context context;
	static private SoundPool soundPool;
	static private HashMap soundIds;

	static private float soundEffectsVolume = 1.0f;	// master volume control

	// These are indices for the resource file
	static private int [] soundResources =
	{
		R.raw.button,
		R.raw.flipcard1,
		R.raw.flipcard2,
		R.raw.movecard1,
		R.raw.movecard2,
		R.raw.slide,
		R.raw.achievementunlocked,
		R.raw.win
	};

	static public void Init( Context c )
	{
		// save the context for playing sounds
		context = c;

		// create storage for map of raw resource index to integer id's
		soundIds = new HashMap( soundResources.length );

		// load all sound effects and assign ids to them
		soundPool = new SoundPool( 25, AudioManager.STREAM_MUSIC, 0 );
		// load returns at once while decoding continues in the background, so a sound played right
		// after Init may be silent.
		for( int i = 0; i < soundResources.length; ++ i )
		{
			Integer soundId = Integer.valueOf( soundPool.load( context, soundResources[i], 1 ) );
			soundIds.put( soundResources[i], soundId );
		}
	}
  
	static public void PlaySound( int resourceId, float volume )
	{
		// For example, the button's 0.6 with a master volume of 0.5 plays at 0.3; the stream plays
		// once at normal rate with equal left and right volume.
		volume *= soundEffectsVolume;
		soundPool.play( ( (Integer) soundIds.get( resourceId ) ).intValue(), volume, volume, 0, 0, 1.0f );
	}

	static public void SetSoundEffectsVolume( float newVolume )
	{
		soundEffectsVolume = newVolume;
	}

	static public void PlayButton()
	{
		PlaySound( R.raw.button, 0.6f );
	}

	static public void PlayMoveCard1()
	{
		PlaySound( R.raw.movecard1, 0.35f );
	}

	static public void PlayMoveCard2()
	{
		PlaySound( R.raw.movecard2, 0.35f );
	}

	static public void PlayFlipCard1()
	{
		PlaySound( R.raw.flipcard1, 0.6f );
	}
  
	static public void PlayFlipCard2()
	{
		PlaySound( R.raw.flipcard2, 0.6f );
	}
	 
	 static public void PlaySlide()
	{
		PlaySound( R.raw.slide, 0.99f );
	}

	static public void PlayWin()
	{
		PlaySound( R.raw.win, 0.6f );
	}

	static public void PlayAchievementUnlocked()
	{
		PlaySound( R.raw.achievementunlocked, 0.6f );
	}
}
