/*
 * Singleton that fans game events out to several analytics back ends: Flurry, Facebook app events
 * and Firebase, plus GAnalytics for resume and pause. Static LogEvent overloads fetch the instance
 * through Get and forward to private _LogEvent methods. The constructor runs Init, which needs the
 * GarnoliaApp context and sets up Firebase, GAnalytics and, when supported, the Facebook SDK.
 * facebookLogger is assigned only in StartSession, so calls that reach facebookLogger.logEvent
 * need StartSession to have run first. Each Flurry and Facebook call is gated by an API-level
 * check, while Firebase is called regardless of level.
 */
package com.garnolia.solitaire.lib;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

public class EventLogger
{
	/**
	 * Created on the first Get and then reused; every static LogEvent goes through it.
	 */
	private static EventLogger instance = null;

	private FirebaseAnalytics mFirebaseAnalytics;
    private AppEventsLogger facebookLogger; // created in StartSession

    /**
     * The first call constructs the logger and so runs Init, which means it must come after
     * GarnoliaApp can supply a context.
     */
    public static EventLogger Get()
    {
        if(instance == null)
        {
            instance = new EventLogger();
        }

        return instance;
    }

    /**
     * API level 10 (Gingerbread MR1) and up; every Flurry branch checks this.
     */
    public static boolean IsDeviceCompatibleWithFlurry()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    /**
     * API level 15 and up; it also decides whether the Facebook SDK is initialized in Init and
     * whether StartSession creates facebookLogger.
     */
    public static boolean IsDeviceCompatibleWithFacebook()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    private EventLogger()
    {
        Init();
    }

    public static void LogEvent(String event, boolean isTimeEvent)
    {
        EventLogger.Get()._LogEvent(event, isTimeEvent);
    }

    public static void LogEventEnd(String event)
    {
        EventLogger.Get()._LogEventEnd(event);
    }

    public static void LogEvent(String event)
    {
        EventLogger.Get()._LogEvent(event);
    }

    public static void LogEvent(String event, String paramName, boolean argument)
    {
    	EventLogger.Get()._LogEvent(event, paramName, argument);
    }

    public static void LogEvent(String event, String paramName, int argument)
    {
    	EventLogger.Get()._LogEvent(event, paramName, argument);
    }

    public static void LogEvent(String event, String paramName1,
                                int argument1, String paramName2, boolean argument2)
    {
        EventLogger.Get()._LogEvent(event, paramName1, argument1, paramName2, argument2);
    }

	/**
	 * Flurry is initialized with the key from native LibraryIds, and a session is started only if
	 * none is active, so a repeated call does not open a second one.
	 */
	public void StartSession(Context topActivity)
	{
        if(IsDeviceCompatibleWithFlurry())
        {
            FlurryAgent.init(topActivity, LibraryIds.getFlurry());

            if (!FlurryAgent.isSessionActive())
                FlurryAgent.onStartSession(topActivity);
        }

        if(IsDeviceCompatibleWithFacebook())
        {
            facebookLogger = AppEventsLogger.newLogger(topActivity);
        }
        else
        {
            Log.i("EventLogger", "Device OS too old for facebook logger");
        }
	}

	/**
	 * Ends the Flurry session that StartSession opened.
	 */
	public void StopSession(Context topActivity)
	{
        if(IsDeviceCompatibleWithFlurry())
            FlurryAgent.onEndSession(topActivity);
	}

	/**
	 * The timed flag reaches Flurry only; a timed event is closed by LogEventEnd with the same
	 * name.
	 */
	private void _LogEvent(String event, boolean isTimeEvent)
	{
        if(IsDeviceCompatibleWithFlurry())
            FlurryAgent.logEvent(event, isTimeEvent);
	}

    private void _LogEventEnd(String event)
    {
        if(IsDeviceCompatibleWithFlurry())
            FlurryAgent.endTimedEvent(event);
    }

	/**
	 * A plain event goes to Flurry and Facebook but is not sent to Firebase.
	 */
	private void _LogEvent(String event)
	{
        if(IsDeviceCompatibleWithFlurry())
            FlurryAgent.logEvent(event, null);

        if(IsDeviceCompatibleWithFacebook())
            facebookLogger.logEvent(event, null);
    }

	/**
	 * Flurry takes a String map while Facebook and Firebase share one Bundle; the boolean is sent
	 * as "true" or "false".
	 */
	private void _LogEvent(String event, String paramName, boolean argument)
	{
		if(IsDeviceCompatibleWithFlurry())
		{
			HashMap<String, String> hashargs = new HashMap<String, String>(1);
			hashargs.put(paramName, Boolean.toString(argument));

			FlurryAgent.logEvent(event, hashargs);
		}

        // The Bundle is built even when Facebook is skipped, because Firebase always receives it.
        Bundle bundle = new Bundle();
        bundle.putString(paramName, Boolean.toString(argument));

        if(IsDeviceCompatibleWithFacebook())
            facebookLogger.logEvent(event, bundle);

        mFirebaseAnalytics.logEvent(event,bundle);
	}

	/**
	 * Same fan-out as the boolean overload; for example, 42 is sent as the string "42".
	 */
	private void _LogEvent(String event, String paramName, int argument)
	{
		if(IsDeviceCompatibleWithFlurry())
		{
			HashMap<String, String> hashargs = new HashMap<String, String>(1);
			hashargs.put(paramName, Integer.toString(argument));

			FlurryAgent.logEvent(event, hashargs);
		}

        Bundle bundle = new Bundle();

        bundle.putString(paramName, Integer.toString(argument));

        if(IsDeviceCompatibleWithFacebook())
            facebookLogger.logEvent(event, bundle);

        mFirebaseAnalytics.logEvent(event,bundle);
	}

    /**
     * If paramName1 equals paramName2, the second put overwrites the first in both the map and the
     * Bundle, so only the boolean survives.
     */
    private void _LogEvent(String event, String paramName1,
                           int argument1, String paramName2, boolean argument2)
    {
		if(IsDeviceCompatibleWithFlurry())
		{
			HashMap<String, String> hashargs = new HashMap<String, String>(2);
			hashargs.put(paramName1, Integer.toString(argument1));
			hashargs.put(paramName2, Boolean.toString(argument2));

			FlurryAgent.logEvent(event, hashargs);
		}

        Bundle bundle = new Bundle();

        bundle.putString(paramName1, Integer.toString(argument1));
        bundle.putString(paramName2, Boolean.toString(argument2));

        if(IsDeviceCompatibleWithFacebook())
            facebookLogger.logEvent(event, bundle);

        mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Uses the application context from GarnoliaApp rather than an activity; the event name is the
     * class name plus "_resumed", for example "HighScoresActivity_resumed", sent to Firebase with
     * an empty Bundle and to GAnalytics without attributes or metrics.
     */
    public void onResume(String classname)
    {
        Context context = GarnoliaApp.getContext();

        // onPause deactivates the app, so each resume activates it again.
        if(IsDeviceCompatibleWithFacebook())
        {
            AppEventsLogger.activateApp(context);
        }

        Bundle bundle = new Bundle();

        mFirebaseAnalytics.logEvent(classname + "_resumed", bundle);

        // GAnalytics.Get returns the singleton that Init created.
        GAnalytics analytics = GAnalytics.Get(context);
        analytics.recordCustomEvent(classname + "_resumed", null, null);
    }

    /**
     * Mirror of onResume: it deactivates Facebook app events and records classname plus "_paused"
     * to Firebase and GAnalytics.
     */
    public void onPause(String classname)
    {
        Context context = GarnoliaApp.getContext();

        if(IsDeviceCompatibleWithFacebook())
        {
            AppEventsLogger.deactivateApp(context);
        }

        Bundle bundle = new Bundle();

        mFirebaseAnalytics.logEvent(classname + "_paused", bundle);

        GAnalytics analytics = GAnalytics.Get(context);
        analytics.recordCustomEvent(classname + "_paused", null, null);

    }

    /**
     * Runs once from the private constructor; GarnoliaApp context must already be available.
     */
    private void Init()
    {
        Context context = GarnoliaApp.getContext();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Because Init runs once per instance, "created" is logged once per process.
        mFirebaseAnalytics.logEvent("created", null);

        // The tracking ID comes from native code; a second GAnalytics.Init call would leave the
        // first tracker in place.
        GAnalytics.Init(context, LibraryIds.getGoogleAnalytics());

        if(IsDeviceCompatibleWithFacebook())
        {
            // The SDK is initialized before activateApp, which relies on it.
            FacebookSdk.sdkInitialize(context);
            AppEventsLogger.activateApp(context);
        }
        else
        {
            Log.i("EventLogger", "Device OS too old for facebook logger");
        }
    }
}
