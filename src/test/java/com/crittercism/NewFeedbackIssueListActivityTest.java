/*
 * Drives the feedback issue list in Robolectric with issues written to a JSON file in the app's
 * files directory, which the activity's loading reads as its server data. The tests read the
 * screen back as row texts, found by rendering every adapter position, and act by clicking rows,
 * clicking list items or choosing a spinner entry. Loading and reloading finish after the
 * triggering call, so each action is followed by await, which runs the main looper until a row or
 * state appears. The LaidOutSelection shadow makes spinner selections reach the category filter's
 * listener the way a device delivers them.
 */
package com.crittercism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewFeedbackIssueListActivityTest.LaidOutSelection.class)
public class NewFeedbackIssueListActivityTest {
	/**
	 * Robolectric tells a spinner's listener of a new selection at once and with no view; Android
	 * tells it once the selection is laid out, with its view, which the category filter reads.
	 */
	@Implements(AbsSpinner.class)
	public static class LaidOutSelection extends ShadowAbsSpinner {
		/**
		 * The spinner being shadowed, needed so its unshadowed setSelection can be called.
		 */
		@RealObject private AbsSpinner spinner;

		@Implementation
		@Override
		protected void setSelection(int position) {
			// Calls AbsSpinner's own setSelection and skips ShadowAbsSpinner's version, so the
			// listener runs once the selection is laid out, with a view, instead of at once
			// without one.
			reflector(Android.class, spinner).setSelection(position);
		}

		@ForType(AbsSpinner.class)
		interface Android {
			@Direct
			void setSelection(int position);
		}
	}

	/**
	 * Activity under test, set by open; the error test replaces it with a second activity.
	 */
	private NewFeedbackIssueListActivity list;

	/**
	 * Both serveIssues and the empty-server test use this path, so a test's data is whatever was
	 * last written or deleted here.
	 */
	private static File server() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "feedback.json");
	}

	/**
	 * Issue i (1 to 45) has i votes and date i. Issues 1-20 are "slow", 21-32 "crashes", 33-42
	 * have no category and 43-45 are "freezing". The user voted issue 7 up.
	 */
	private static void serveIssues() throws Exception {
		JSONArray issues = new JSONArray();
		for (int i = 1; i <= 45; i++) {
			// For example i = 21 gives "crashes", i = 33 gives "" and i = 43 gives "freezing": 20
			// slow, 12 crashes, 10 with no category and 3 freezing, 45 in all.
			String category = i <= 20 ? "slow" : i <= 32 ? "crashes" : i <= 42 ? "" : "freezing";
			issues.put(new JSONObject().put("id", "" + i).put("title", "Issue " + i).put("description", "About " + i)
					.put("category", category).put("votes", i).put("date", i));
		}
		// Vote state is keyed by feedbackId, so only issue 7 has user info; the details intent for
		// it carries the entry without its id.
		JSONArray userInfo = new JSONArray().put(new JSONObject().put("feedbackId", "7").put("votedUp", 1).put("itemFlagged", 0));
		Files.write(server().toPath(), new JSONObject().put("issues", issues).put("userInfo", userInfo).toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds of 10 ms of looper time plus 10 ms of real sleep, so about five
		// seconds, giving background loading real time to finish and its posted results time to
		// run.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		// Checks once more so a timeout fails the test instead of returning quietly.
		assertTrue(done.getAsBoolean());
	}

	private ListView listView() {
		return list.findViewById(41);
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = listView().getAdapter();
		// Returns an empty list while the adapter is unset, so await can poll rows before loading
		// ends; each view is rendered fresh with no recycled view.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(((TextView) adapter.getView(i, null, listView())).getText().toString());
		}
		return rows;
	}

	private void awaitRow(String text) throws InterruptedException {
		await(() -> rows().contains(text));
	}

	private View row(String text) {
		ListAdapter adapter = listView().getAdapter();
		// The text must be present: indexOf gives the first match, and -1 if there is none.
		int position = rows().indexOf(text);
		return adapter.getView(position, null, listView());
	}

	private void tap(String text) {
		// Clicks the row's own view, so this reaches click listeners set on rows, not the
		// ListView's item-click listener that tapIssue uses.
		row(text).performClick();
	}

	private void open() throws InterruptedException {
		list = Robolectric.buildActivity(NewFeedbackIssueListActivity.class).setup().get();
		// setup runs create, start and resume; the list only turns visible once its data has
		// loaded.
		await(() -> listView().getVisibility() == View.VISIBLE);
	}

	private void filter(int category, String viewing) throws InterruptedException {
		Spinner spinner = (Spinner) ((ViewGroup) ((ViewGroup) list.findViewById(1)).getChildAt(0)).getChildAt(1);
		// Goes through LaidOutSelection, then awaitRow waits for the filtered list's summary text.
		spinner.setSelection(category);
		awaitRow(viewing);
	}

	@Test
	public void listShowsTheLatestIssuesThenTheMostCommonTwentyAPage() throws Exception {
		serveIssues();
		open();
		List<String> page1 = rows();
		// Page 1: a Latest header with the two newest issues by date, then the Most Common header
		// and twenty issues by votes, 45 down to 26 at index 23.
		assertEquals(List.of("Latest Issues", "Issue 45 (45 votes)", "Issue 44 (44 votes)", "Most Common Issues"), page1.subList(0, 4));
		assertEquals("Issue 26 (26 votes)", page1.get(23));
		// After the twenty issues come the summary, the next-page button, the report button and a
		// final empty row.
		assertEquals(List.of("Viewing 1-20 of 45 issues.", "Show Next 20 Issues", "Report a New Issue", ""), page1.subList(24, 28));

		tap("Show Next 20 Issues");
		List<String> page2 = rows();
		// Later pages drop the Latest section: the Most Common header comes first, then issues 25
		// down to 6.
		assertEquals(List.of("Most Common Issues", "Issue 25 (25 votes)"), page2.subList(0, 2));
		// With 5 issues left the next button names 5, not 20, and a previous button appears.
		assertEquals(List.of("Viewing 21-40 of 45 issues.", "Show Previous 20 Issues", "Show Final 5 Issues"), page2.subList(21, 24));
		tap("Show Final 5 Issues");
		// The last page holds issues 5 to 1 at indexes 1 to 5 and has no next button.
		assertEquals(List.of("Issue 1 (1 votes)", "Viewing 41-45 of 45 issues.", "Show Previous 20 Issues", "Report a New Issue"),
				rows().subList(5, 9));
		tap("Show Previous 20 Issues");
		assertTrue(rows().contains("Viewing 21-40 of 45 issues."));

		// Twenty slow issues fill page 1 alone, so the filter goes back to it.
		filter(2, "Viewing 1-20 of 20 issues.");
		assertEquals(List.of("Latest Issues", "Issue 20 (20 votes)", "Issue 19 (19 votes)"), rows().subList(0, 3));
		assertFalse(rows().contains("Show Next 20 Issues"));
	}

	@Test
	public void categoryFilterCountsIssuesWithoutACategoryAsOther() throws Exception {
		serveIssues();
		open();
		// Positions map to categories as 0 all (45), 1 crashes (12), 2 slow (20), 3 freezing (3),
		// 4 the 10 with an empty category; issue 42 is both newest and most voted of those 10.
		filter(4, "Viewing 1-10 of 10 issues.");
		assertEquals(List.of("Latest Issues", "Issue 42 (42 votes)", "Issue 41 (41 votes)", "Most Common Issues", "Issue 42 (42 votes)"),
				rows().subList(0, 5));
		filter(3, "Viewing 1-3 of 3 issues.");
		filter(1, "Viewing 1-12 of 12 issues.");
		filter(0, "Viewing 1-20 of 45 issues.");
	}

	private Intent tapIssue(String text) {
		// Goes through the ListView's item-click listener and returns the intent the list started
		// for a result.
		listView().performItemClick(row(text), rows().indexOf(text), 0);
		return shadowOf(list).getNextStartedActivityForResult().intent;
	}

	private static ViewGroup content(Activity activity) {
		// First child of the content frame, the root view the activity set as its content.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void issueOpensInItsDetailsWhereItCanBeVotedUpOnce() throws Exception {
		serveIssues();
		open();
		Intent details = tapIssue("Issue 45 (45 votes)");
		// Issue 45 has no user info, so an empty JSON object is passed.
		assertEquals("{}", details.getStringExtra("userInfo"));
		NewFeedbackItemDetailsActivity screen = Robolectric.buildActivity(NewFeedbackItemDetailsActivity.class, details).setup().get();
		assertEquals("About 45", ((TextView) content(screen).getChildAt(1)).getText().toString());
		Button voteUp = (Button) content(screen).getChildAt(3);
		voteUp.performClick();
		// A vote disables the button, so a second vote cannot be sent from this screen.
		assertFalse(voteUp.isEnabled());
		// Handing RESULT_OK back to the list makes it show the new count, 45 becoming 46.
		shadowOf(list).receiveResult(details, Activity.RESULT_OK, null);
		awaitRow("Issue 45 (46 votes)");

		// Issue 7 sits on page 2, which covers votes 25 down to 6.
		tap("Show Next 20 Issues");
		details = tapIssue("Issue 7 (7 votes)");
		assertEquals("{\"votedUp\":1,\"itemFlagged\":0}", details.getStringExtra("userInfo"));
		screen = Robolectric.buildActivity(NewFeedbackItemDetailsActivity.class, details).setup().get();
		// Issue 7 was already voted up, so the vote-up button starts disabled while the next
		// button stays enabled.
		assertFalse(content(screen).getChildAt(3).isEnabled());
		assertTrue(content(screen).getChildAt(4).isEnabled());
	}

	@Test
	public void reportedIssueShowsFirstAmongTheLatest() throws Exception {
		serveIssues();
		open();
		filter(1, "Viewing 1-12 of 12 issues.");
		tap("Report a New Issue");
		Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
		// The report form is opened with the filtered category.
		assertEquals("crashes", create.getStringExtra("category"));
		NewFeedbackCreateActivity form = Robolectric.buildActivity(NewFeedbackCreateActivity.class, create).setup().get();
		((EditText) content(form).getChildAt(0)).setText("Cards vanish");
		((EditText) content(form).getChildAt(1)).setText("After an undo");
		// The third child submits the form, which finishes it with a result code passed back to
		// the list below.
		content(form).getChildAt(2).performClick();
		assertTrue(form.isFinishing());
		shadowOf(list).receiveResult(create, shadowOf(form).getResultCode(), null);
		// 46 issues counted means all categories are shown again, with the new one added.
		awaitRow("Viewing 1-20 of 46 issues.");
		assertEquals(List.of("Latest Issues", "Cards vanish (1 votes)"), rows().subList(0, 2));
	}

	@Test
	public void emptyServerShowsPlaceholdersAndAnUnreadableOneTheError() throws Exception {
		// No file at all gives an empty list, not an error.
		server().delete();
		open();
		String none = "No issues have been reported.";
		assertEquals(List.of("Latest Issues", none, "Most Common Issues", none, "Viewing 0 issues.", "Report a New Issue", ""), rows());
		// A placeholder row starts no details screen.
		listView().performItemClick(row(none), 1, 0);
		assertNull(shadowOf(list).getNextStartedActivity());

		// Truncated JSON cannot be parsed; the list then shows an error toast and stays invisible.
		Files.write(server().toPath(), "{\"issues\": [".getBytes(StandardCharsets.UTF_8));
		list = Robolectric.buildActivity(NewFeedbackIssueListActivity.class).setup().get();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("The feedback server could not be reached. Please try again later.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, listView().getVisibility());
	}
}
