/*
 * Keeps three string settings in SharedPreferences through static getters and setters. Init must
 * run first with a non-null instance, since every other method dereferences the stored field. A
 * getter returns the empty string for a key that has never been set.
 */
package com.garnolia.solitaire;

import android.content.SharedPreferences;

public class Prefs
{
	static private SharedPreferences preferences = null;

	static public void Init( SharedPreferences p)
	{
		// The field is assigned before the check, so a null argument still clears any earlier
		// instance before the exception is thrown.
		preferences = p;
		if(preferences == null )
			throw new RuntimeException("Prefs.java: SharedPreferences in Init is null");
	}
	
	static public String GetLastVersionLaunched()
	{
		return preferences.getString("LastVersionLaunched", "");
	}

	static public void SetLastVersionLaunched( String lastVersionLaunched )
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("LastVersionLaunched", lastVersionLaunched);
		editor.commit();
	}
	
	static public String GetDontShowAdUntilDate()
	{
		return preferences.getString("DontShowAdUntilDate", "");
	}

	static public void SetDontShowAdUntilDate( String dontShowAdUntilDate )
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("DontShowAdUntilDate", dontShowAdUntilDate);
		editor.commit();
	}
	
	static public String GetRatingRequestDate()
	{
		return preferences.getString("RatingRequestDate", "");
	}

	static public void SetRatingRequestDate( String RatingRequestDate )
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("RatingRequestDate", RatingRequestDate);
		editor.commit();
	}
}
