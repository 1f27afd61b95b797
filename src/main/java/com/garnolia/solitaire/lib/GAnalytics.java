package com.garnolia.solitaire.lib;

import android.content.Context;
import android.util.Pair;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

/**
 * Helper class for sending events to Google Analytics.
 */
public class GAnalytics implements Analytics {
  
  /** Indicates if GA is in a dry run mode. (False actually sends data.) */
  private static final boolean GA_IS_DRY_RUN = false;
  /**
   * Passed straight to the SDK logger as its log level.
   */
  private static final int GA_LOG_VERBOSITY = 0;
  
  private GoogleAnalytics ga_instance;
  private Tracker tracker;
  private Context context;
  
  private static GAnalytics singleton = null;

  /**
   * Given the Google Analytics Tracking ID, sets up the main functionality
   * necessary to interface with Google Analytics.
   * @param context Current context
   * @param googleTrackingId Google Analytics Tracking ID
   */
  public static void Init(Context context, String googleTrackingId) {
    // check not already inited
    if (singleton == null) {
      // Later calls are ignored, so the first tracking ID and context win.
      singleton = new GAnalytics(context, googleTrackingId);
    }
  }
  
  /**
   * Gives you a handle to our instance of GA.
   * @param context Current application context
   * @return Returns a handle to GA for use, or null if Init was not called
   */
  public static GAnalytics Get(Context context) {
    // Context is unused; the result is null until Init has run.
    return singleton;
  }
  
  private GAnalytics(Context context, String googleTrackingId) {
    // Holds the application context so no activity is kept alive by the singleton.
    this.context = context.getApplicationContext();

    ga_instance = GoogleAnalytics.getInstance(this.context);

    tracker = ga_instance.newTracker(googleTrackingId);
    ga_instance.setDryRun(GA_IS_DRY_RUN);

    ga_instance.getLogger().setLogLevel(GA_LOG_VERBOSITY);
  }
  
  private void recordGoogleEvent(GAnalyticsEvent m) {
    tracker.send(m.makeHit());
  }
  
  /**
   * A somewhat functional interface for making the the different types
   * of measurements supported by Google Analytics
   */
  interface GAnalyticsEvent {
    /**
     * The details of making a particular hit
     * @return A map of fields for posting to Google Analytics
     */
    Map<String,String> makeHit();
  }

  /** 
   * Log custom events with optional attributes and metrics.
   * 
   * EventAttribute:    Information about types of event sarted
   * MetricAttribbute: A calculation or agrigation of sorts to be attached to an event
   */
  @Override
  public void recordCustomEvent(
      final String eventName,
      final Pair<String, String>[] attributePairs,
      final Pair<String, Number>[] metricPairs) {
    // The hit is built lazily inside makeHit and sent at once by the tracker.
    recordGoogleEvent(new GAnalyticsEvent() {
      @Override
      public Map<String,String> makeHit() {
        HitBuilders.EventBuilder b = new HitBuilders.EventBuilder("event", eventName);
        // Skip pair arrays that are null
        if( attributePairs != null ) {
          for (Pair<String, String> attr : attributePairs) {
            b.set(attr.first, attr.second);
          }
        }
        if( metricPairs != null ) {
          for (Pair<String, Number> attr : metricPairs) {
            // Metric values are sent as their toString form.
            b.set(attr.first, attr.second.toString());
          }
        }
        return b.build();
      }});
  }
  
}
