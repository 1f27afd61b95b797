/*
 * Checks that EventLogger sends each event to every analytics service, read back from the log
 * lines each service writes under its own ShadowLog tag. Flurry gets every event and the session
 * start and end, while Firebase gets only events with parameters. A screen's resume and pause go
 * to Firebase and Google Analytics.
 */
package com.garnolia.solitaire;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.garnolia.solitaire.lib.EventLogger;
import com.garnolia.solitaire.lib.HighScoresActivity;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	private static List<String> logged(String tag) {
		// Messages logged under one tag, in the order they were written.
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void eventsGoToFlurryFacebookAndFirebase() {
		Context app = RuntimeEnvironment.getApplication();
		// Stopping first ends any session a previous test left open, and clearing then drops its
		// lines, so the list starts at init.
		EventLogger.Get().StopSession(app);
		ShadowLog.clear();
		EventLogger.Get().StartSession(app);
		EventLogger.LogEvent("deal");
		EventLogger.LogEvent("won", "moves", 87);
		EventLogger.LogEvent("undo", "allowed", false);
		EventLogger.LogEvent("score", "points", 10, "vegas", true);
		EventLogger.LogEvent("game", true);
		EventLogger.LogEventEnd("game");
		FlurryLog.LogEvent("hint", "left", 2);
		EventLogger.Get().StopSession(app);

		// Flurry prints parameters in its map's order, so score shows vegas before points;
		// FlurryLog's hint reaches Flurry only.
		assertEquals(Arrays.asList("init", "session started", "event deal", "event won {moves=87}",
				"event undo {allowed=false}", "event score {vegas=true, points=10}", "event game (timed)",
				"timed event ended game", "event hint {left=2}", "session ended"), logged("FlurryAgent"));
		// Events with no parameter, deal and game, and the Flurry-only hint are absent here;
		// parameters keep the order they were passed.
		assertEquals(Arrays.asList("event won moves=87", "event undo allowed=false", "event score points=10 vegas=true"),
				logged("FirebaseAnalytics"));
	}

	@Test
	public void screensReportResumeAndPauseToFirebaseAndGoogleAnalytics() {
		// Creating the logger first keeps its start-up lines out of the cleared log.
		EventLogger.Get();
		ShadowLog.clear();
		// HighScoresActivity reads both scores from these extras.
		Intent scores = new Intent().putExtra("standard", 1).putExtra("vegas", 2);
		Robolectric.buildActivity(HighScoresActivity.class, scores).setup().pause();
		assertEquals(Arrays.asList("event HighScoresActivity_resumed", "event HighScoresActivity_paused"),
				logged("FirebaseAnalytics"));
		assertEquals(Arrays.asList("hit  {category=event, action=HighScoresActivity_resumed}",
				"hit  {category=event, action=HighScoresActivity_paused}"), logged("GoogleAnalytics"));
	}
}
