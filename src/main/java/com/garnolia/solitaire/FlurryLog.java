/*
 * Wraps FlurryAgent analytics: StartSession and StopSession bracket a session for a Context, and
 * the LogEvent overloads either send a bare event or turn one or two typed values into the
 * String-to-String parameter map the agent takes.
 */
package com.garnolia.solitaire;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryLog
{
	static public void LogEvent( String eventName )
	{
		FlurryAgent.logEvent( eventName, null );
	}
	
	static public void LogEvent( String key, String parameter, int value )
	{
		Map<String, String> parameters = new HashMap<String, String>( 1 );
		// Values are sent as decimal text, so 42 becomes "42"; the map capacity matches its single
		// entry.
		parameters.put( parameter, Integer.toString( value ) );
		FlurryAgent.logEvent( key, parameters );
	}
	
	static public void LogEvent( String key, String parameter1, int value1, String parameter2, boolean value2 )
	{
		Map<String, String> parameters = new HashMap<String, String>( 2 );
		parameters.put( parameter1, Integer.toString( value1 ) );
		// Booleans are sent as "true" or "false"; if both parameter names are equal, the second
		// put replaces the first.
		parameters.put( parameter2, Boolean.toString( value2 ) );
		FlurryAgent.logEvent( key, parameters );
	}
	
	static public void LogEvent( String key, String parameter, boolean value )
	{
		Map<String, String> parameters = new HashMap<String, String>( 1 );
		parameters.put( parameter, Boolean.toString( value ) );
		FlurryAgent.logEvent( key, parameters );
	}
	
	static public void StartSession( Context context, String apiKey )
	{
		FlurryAgent.onStartSession( context, apiKey );
	}
	
	static public void StopSession( Context context )
	{
		FlurryAgent.onEndSession( context );
	}
}
