/*
 * Loads the game's sound effects into one SoundPool and plays them by resource ID. Each sound has
 * its own volume, scaled by a global effects volume. Init must run before any Play call, because
 * it creates the pool and the map from resource ID to pool ID.
 */
package com.garnolia.solitaire.lib;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class Sounds {
	public static String TAG = "Solitaire";
	private static HashMap<Integer, Integer> map;
	private static SoundPool sp;
	private static float soundEffectsVolume = 1.0f;
	private static int[] soundResourceIds = {R.raw.button, R.raw.flipcard1, R.raw.flipcard2, R.raw.movecard1, R.raw.movecard2, R.raw.slide, R.raw.achievementunlocked, R.raw.win};

	public static void Init(Context context) {
	    map = new HashMap<Integer, Integer>(soundResourceIds.length);
		// Up to 25 sounds at once, on the music stream that the activity's volume keys control.
		sp = new SoundPool(25, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < soundResourceIds.length; ++i) {
			// Loading is asynchronous, so a sound played before its load completes may be silent.
			Integer sound_pool_id = sp.load(context, soundResourceIds[i], 1);
		    map.put(soundResourceIds[i], sound_pool_id);
		}
	}

	/**
	 * Not clamped; its product with each sound's volume is passed to SoundPool as the gain.
	 */
	public static void SetSoundEffectsVolume(float volume) { 
		soundEffectsVolume = volume;
	}

	public static void PlayButton() {
		PlaySound(R.raw.button, 	    0.6f);
	}

	public static void PlayFlipCard1()   {
		PlaySound(R.raw.flipcard1, 	    0.6f);
	}

	public static void PlayFlipCard2()   {
		PlaySound(R.raw.flipcard2, 	    0.6f);
	}

	public static void PlayWin()                  {
		PlaySound(R.raw.win,                    0.6f);
	}

	public static void PlayAchievementUnlocked()  {
		PlaySound(R.raw.achievementunlocked,    0.6f);
	}

	public static void PlayMoveCard1()   {
		PlaySound(R.raw.movecard1, 	    0.35f);
	}

	public static void PlayMoveCard2()   {
		PlaySound(R.raw.movecard2, 	    0.35f);
	}

	public static void PlaySlide()   {
		PlaySound(R.raw.slide, 	    0.99f);
	}

	public static void PlaySound(int soundID, float volume) {
		// For example, effects volume 0.5 and move volume 0.35 give a gain of 0.175 on both
		// channels, with priority 0, no loop and normal rate.
		float gain = soundEffectsVolume * volume;
		// A soundID not in soundResourceIds gets null from the map and throws when unboxed.
		sp.play(map.get(soundID), gain, gain, 0, 0, 1.0f);
	}

}
