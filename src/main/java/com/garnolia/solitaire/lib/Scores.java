/*
 * Stub score and achievement service. Lifecycle hooks and score or achievement reporting do
 * nothing. The player is never authenticated, yet the service always reports itself available. The
 * two display calls forward to Solitaire, which opens its own high score and achievement screens.
 */
package com.garnolia.solitaire.lib;

import android.content.Context;

public class Scores {
	public static final String TAG = "Solitaire";

	public Scores() {
	}

	public static void Init(Context context) {
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onDestroy() {
	}

	/**
	 * Can be called from any thread, because Solitaire posts the screen launch to the UI thread.
	 */
	public static void ShowHighScores(int score1, int score2) {
		Solitaire.ShowHighScores(score1, score2);
	}

	public static void ShowAchievements(String items[], String descriptions[], boolean unlocked[]) {
		Solitaire.ShowAchievements(items, descriptions, unlocked);
	}

	public static boolean IsAuthenticated() { return false; }
	public static boolean IsAvailable() { return true; }
	public static String GetPlayerId() { return ""; }
	public static String GetPlayerName() { return ""; }
	public static void AddScore(String category, long score) { }
	public static void ActivateAchievement(String achievement) { }
	public static void UpdateAchievement(String achievement, float percent_complete) { }
}
