/*
 * Connects the game's achievements and leaderboards to the OpenFeint service. Local string keys
 * from the two static maps are translated to OpenFeint ids before each unlock, progress update or
 * score submission. Results arrive through asynchronous callbacks that only log failures or play a
 * sound. Init must run before the other calls, and onResume, onPause and onDestroy are meant to be
 * forwarded from the host activity's matching lifecycle methods.
 */
package com.garnolia.solitaire;

import android.content.Context;
import android.util.Log;

import com.openfeint.api.Notification;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.util.HashMap;

public class Scores
{
	static final private OpenFeintSettings settings = new OpenFeintSettings
	(
		"Solitaire",				// app name
		"YOUR_OPENFEINT_KEY",		// key
		"YOUR_OPENFEINT_SECRET",	// secret
		"YOUR_OPENFEINT_APP_ID"		// app id
	);

	/**
	 * Keys are the names the game passes in; values are the ids handed to Achievement.
	 */
	static private HashMap achievementIds   = new HashMap( 16 );	// map of local achievement ids to OpenFeint Ids
	/**
	 * Read by AddScore; only these two board keys are mapped.
	 */
	static private HashMap leaderboardIds   = new HashMap( 2 );		// map of local leaderboard ids to OpenFeint Ids

	static
	{
		achievementIds.put( "No_Life_Achievement_Award",			"1410402" );
		achievementIds.put( "Night_Owl",							"1410412" );
		achievementIds.put( "Early_Bird",							"1410422" );
		achievementIds.put( "Slow_Poke",							"1410432" );
		achievementIds.put( "Flash_Cards",							"1410442" );
		achievementIds.put( "If_At_First_You_Dont_Succeed",			"1410452" );
		achievementIds.put( "Picky_Player",							"1410462" );
		achievementIds.put( "imp_My_Backdrop",						"1410472" );
		achievementIds.put( "Flawless_One",							"1410482" );
		achievementIds.put( "Flawless_Three",						"1410492" );
		achievementIds.put( "Cheater",								"1410502" );
		achievementIds.put( "One_Down_499_to_Go",					"1410512" );
		achievementIds.put( "High_Roller",							"1410522" );
		achievementIds.put( "Lunch_Money",							"1410532" );
		achievementIds.put( "Helping_Hand",							"1410542" );
		achievementIds.put( "Backtrack",							"1410552" );

		leaderboardIds.put( "standardCumulative",					"1013697" );
		leaderboardIds.put( "vegasCumulative",						"1013707" );
	}

	static public void Init( Context context )
	{
		// The delegate lets only achievement notifications through, and its display method draws
		// nothing of its own.
		Notification.setDelegate(new Notification.Delegate() {
			
			@Override
			public boolean canShowNotification(Notification notification) {
				return (notification.getCategory() == Notification.Category.Achievement);
			}

			@Override
			public void displayNotification(Notification notification) {
				return;
			}

			@Override
			public void notificationWillShow(Notification notification) {
			}	
			
		});
		// Starts the service without logging the user in; the anonymous delegate overrides none of
		// the default callbacks.
		OpenFeint.initializeWithoutLoggingIn( context, settings, new OpenFeintDelegate() {} );
	}

	static public boolean IsAvailable()
	{
		return true;
	}

	static public boolean IsAuthenticated()
	{
		return OpenFeint.isUserLoggedIn();
	}

	static public String GetPlayerId()
	{
		// With nobody logged in, the empty string is returned without touching the current user;
		// GetPlayerName follows the same rule.
		if( IsAuthenticated() )
		{
			return OpenFeint.getCurrentUser().userID();
		}
		return "";
	}

	static public String GetPlayerName()
	{
		if( IsAuthenticated() )
		{
			return OpenFeint.getCurrentUser().a;
		}
		return "";
	}

	static public void ActivateAchievement( final String achievementKey )
	{
		new Achievement( (String) achievementIds.get( achievementKey ) ).unlock( new Achievement.UnlockCB()
		{
			@Override
			public void onSuccess( boolean newUnlock )
			{
				// The sound plays only when the callback reports a new unlock and the native side
				// reports sound effects switched on.
				if( newUnlock && Native.GetSoundEffectsOn() )
				{
					Sounds.PlayAchievementUnlocked();
				}
			}

			@Override
			public void onFailure( String exceptionMessage )
			{
				Log.i( "Solitaire", "Achievement could not be unlocked: " + achievementKey );
				Log.i( "Solitaire", "msg: " + exceptionMessage );
			}
		} );
	}

	static public void UpdateAchievement( String achievementKey, float percentComplete )
	{
		// Progress is passed straight through and the success result is ignored; no failure
		// handler is given, so errors are not logged here.
		new Achievement( (String) achievementIds.get( achievementKey ) ).updateProgression( percentComplete  , new Achievement.UpdateProgressionCB()
		{
			@Override
			public void onSuccess( boolean newUnlock )
			{
			}
		} );
	}

	static public void AddScore( final String boardKey, final long score )
	{
		// The score goes to the board mapped from boardKey; the final parameters are captured so
		// the failure handler can log which board and value failed, e.g. "standardCumulative,
		// 1200".
		new Score( score, null).submitTo( new Leaderboard( (String) leaderboardIds.get( boardKey ) ), new Score.SubmitToCB()
		{
			@Override
			public void onSuccess( boolean newHighScore )
			{
			}

			@Override
			public void onFailure( String exceptionMessage )
			{
				Log.i( "Solitaire", "High Score could not be submitted: " + boardKey + ", " + score );
				Log.i( "Solitaire", "msg: " + exceptionMessage );
			}
		} );
	}

	static public void ShowLeaderboard()
	{
		Dashboard.openLeaderboards();
	}

	static public void ShowAchievements()
	{
		Dashboard.openAchievements();
	}

	static public void onResume()
	{
		OpenFeint.onResume();
	}

	static public void onPause()
	{
		OpenFeint.onPause();
	}

	static public void onDestroy()
	{
		OpenFeint.onExit();
	}
}
