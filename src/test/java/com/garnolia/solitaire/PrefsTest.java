/*
 * Checks that Prefs keeps strings and string arrays in the "SpecialPrefs" shared preferences, so
 * they survive Prefs being re-initialised as on a restart. Unset values read as an empty array, an
 * empty string or false from getValueIsSet. Setting an array again replaces it whole, and Init
 * rejects null.
 */
package com.garnolia.solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garnolia.solitaire.lib.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
	private static void init() {
		// Each call hands Prefs a new lookup of the same preferences file, so only stored values
		// survive, not state held in memory.
		Prefs.Init(RuntimeEnvironment.getApplication().getSharedPreferences("SpecialPrefs", Context.MODE_PRIVATE));
	}

	@Test
	public void stringsAndArraysAreKeptAcrossRestarts() {
		init();
		// Robolectric gives each test a fresh application, so nothing is stored yet.
		assertEquals(0, Prefs.GetGameVersionInfo().length);
		assertFalse(Prefs.getValueIsSet("theme"));
		assertEquals("", Prefs.loadString("theme"));
		Prefs.saveString("theme", "green");
		Prefs.SetRatingRequestDate("2026-12-18");
		Prefs.SetGameVersionInfo(new String[] { "1.0", "1.1", "1.2" });
		Prefs.SetOSVersionInfo(new String[] { "34", "35" });
		Prefs.SetRecentAdNetworks(new String[] { "none" });
		// Replaces the three-element array with one element.
		Prefs.SetGameVersionInfo(new String[] { "2.0" });

		init();
		assertTrue(Prefs.getValueIsSet("theme"));
		assertEquals("green", Prefs.loadString("theme"));
		assertEquals("2026-12-18", Prefs.GetRatingRequestDate());
		// Only the last array written is read back.
		assertArrayEquals(new String[] { "2.0" }, Prefs.GetGameVersionInfo());
		assertArrayEquals(new String[] { "34", "35" }, Prefs.GetOSVersionInfo());
		assertArrayEquals(new String[] { "none" }, Prefs.GetRecentAdNetworks());
		// Init throws on null preferences.
		assertThrows(RuntimeException.class, () -> Prefs.Init(null));
	}
}
