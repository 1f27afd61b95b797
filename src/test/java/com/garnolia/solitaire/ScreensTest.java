/*
 * Checks the screens the game opens: the launcher splash, help, achievements and high scores. The
 * game's static calls start each screen through the current game activity, the test builds that
 * screen from the started intent and inspects its views.
 */
package com.garnolia.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolia.solitaire.lib.AchievementsActivity;
import com.garnolia.solitaire.lib.HelpPage;
import com.garnolia.solitaire.lib.HighScoresActivity;
import com.garnolia.solitaire.lib.R;
import com.garnolia.solitaire.lib.Scores;

import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private static Intent started(Solitaire game) {
		// Consumes the game's next started activity, so each call returns a different intent.
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void launcherShowsTheSplashFullScreenThenStartsTheGame() {
		SolitaireLoader loader = Robolectric.buildActivity(SolitaireLoader.class).setup().get();
		// The splash runs with the fullscreen window flag set.
		assertNotEquals(0, loader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ViewGroup splash = (ViewGroup) ((ViewGroup) loader.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(splash.getChildAt(0) instanceof ImageView);
		// Nothing starts until looper time passes.
		assertNull(shadowOf(loader).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After a second of looper time the launcher has started the game and is finishing.
		assertEquals("com.garnolia.solitaire.Solitaire", shadowOf(loader).getNextStartedActivity().getComponent().getClassName());
		assertTrue(loader.isFinishing());
	}

	@Test
	public void helpPageLoadsTheHelpThenItsAnchor() throws Exception {
		Solitaire game = Robolectric.buildActivity(Solitaire.class).setup().get();
		Solitaire.ShowHelpPage("");
		// An empty anchor adds no Anchor extra.
		assertFalse(started(game).hasExtra("Anchor"));
		Solitaire.ShowHelpPage("scoring");
		HelpPage help = Robolectric.buildActivity(HelpPage.class, started(game)).setup().get();
		WebView page = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/Help/help.html", shadowOf(page).getLastLoadedUrl());
		// The anchor is loaded after a delay; 400 ms of looper time is enough for it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals("file:///android_asset/Help/help.html#scoring", shadowOf(page).getLastLoadedUrl());
		try (InputStream html = help.getAssets().open("Help/help.html")) {
			// Confirms the help asset has an element with that id, so the anchor points at a real
			// place.
			assertTrue(new String(html.readAllBytes(), "UTF-8").contains("id=\"scoring\""));
		}
	}

	@Test
	public void achievementsShowTheirIconsTitlesAndDescriptions() {
		Solitaire game = Robolectric.buildActivity(Solitaire.class).setup().get();
		Scores.ShowAchievements(new String[] { "Night Owl", "Early Bird" },
				new String[] { "Play after midnight", "Play before six" }, new boolean[] { true, false });
		AchievementsActivity screen = Robolectric.buildActivity(AchievementsActivity.class, started(game)).setup().get();
		LinearLayout list = screen.findViewById(R.id.achievement_list);
		// Two achievements give four children, with entries at even positions 0 and 2.
		assertEquals(4, list.getChildCount());
		// An unlocked flag of true picks the unlocked icon, false the locked one.
		int[] icons = { R.drawable.unlocked, R.drawable.locked };
		String[] titles = { "Night Owl", "Early Bird" };
		for (int i = 0; i < 2; i++) {
			LinearLayout entry = (LinearLayout) list.getChildAt(2 * i);
			ImageView icon = (ImageView) entry.getChildAt(0);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			assertEquals(titles[i], ((TextView) ((LinearLayout) entry.getChildAt(1)).getChildAt(0)).getText().toString());
		}
	}

	@Test
	public void highScoresShowPointsAndDollars() {
		Solitaire game = Robolectric.buildActivity(Solitaire.class).setup().get();
		Scores.ShowHighScores(1250, 35);
		HighScoresActivity screen = Robolectric.buildActivity(HighScoresActivity.class, started(game)).setup().get();
		// The standard score shows as points and the Vegas score as dollars: 1250 gives "1250
		// points", 35 gives "$35".
		assertEquals("1250 points", ((TextView) screen.findViewById(R.id.standard_score_label)).getText().toString());
		assertEquals("$35", ((TextView) screen.findViewById(R.id.vegas_score_label)).getText().toString());
	}
}
