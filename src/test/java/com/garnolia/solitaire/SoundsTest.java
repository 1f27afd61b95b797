/*
 * Checks that each Sounds play method plays its sound with a fixed volume for that sound, scaled
 * by the effects volume, on both channels. The private pool is reached by reflection so its
 * recorded playbacks can be read.
 */
package com.garnolia.solitaire;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.garnolia.solitaire.lib.R;
import com.garnolia.solitaire.lib.Sounds;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundsTest {
	@Test
	public void eachSoundPlaysAtItsVolumeTimesTheEffectsVolume() throws Exception {
		// Init must come first, since the pool is read from the class afterwards.
		Sounds.Init(RuntimeEnvironment.getApplication());
		Sounds.SetSoundEffectsVolume(0.5f);
		Runnable[] plays = { Sounds::PlayButton, Sounds::PlayFlipCard1, Sounds::PlayFlipCard2, Sounds::PlayMoveCard1,
				Sounds::PlayMoveCard2, Sounds::PlaySlide, Sounds::PlayAchievementUnlocked, Sounds::PlayWin };
		int[] sounds = { R.raw.button, R.raw.flipcard1, R.raw.flipcard2, R.raw.movecard1, R.raw.movecard2, R.raw.slide,
				R.raw.achievementunlocked, R.raw.win };
		// Base volumes match plays and sounds by index.
		float[] volumes = { 0.6f, 0.6f, 0.6f, 0.35f, 0.35f, 0.99f, 0.6f, 0.6f };
		// The pool is held in the private static field sp.
		Field pool = Sounds.class.getDeclaredField("sp");
		pool.setAccessible(true);
		ShadowSoundPool shadow = shadowOf((SoundPool) pool.get(null));
		for (int i = 0; i < plays.length; i++) {
			plays[i].run();
			// Each sound plays once in this test, so its first playback is the one just made.
			ShadowSoundPool.Playback playback = shadow.getResourcePlaybacks(sounds[i]).get(0);
			// For example a card move plays at 0.35 times 0.5, so 0.175.
			assertEquals(volumes[i] * 0.5f, playback.leftVolume, 0.0001);
			assertEquals(volumes[i] * 0.5f, playback.rightVolume, 0.0001);
		}
	}
}
