/*
 * Part of the stand-in for the Crittercism feedback SDK: the base of the feedback issue list.
 * It lays out the header that the subclass makes, the issue list (id 41, hidden until the first
 * results) and a progress bar (id 48), then loads the issues from the feedback server
 * (FeedbackServer) in the background and hands them to onIssuesLoaded on the UI thread.
 */
package crittercism.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public abstract class BaseFeedbackActivity extends Activity {
	public static final String TAG = "Feedback";
	public static BaseFeedbackActivity activeInstance = null;

	protected int page = 1;
	protected boolean creatingReport = false;
	protected String selectedCategory = "";
	protected Vector feedbackItems = new Vector();
	protected Vector commonIssues = new Vector();
	protected Vector latestIssues = new Vector();
	protected Vector userInfoList = new Vector();
	protected FeedbackItem selectedItem = null;
	protected Thread pendingRequest = null;

	/** Message 2: the server could not be reached; message 5: anything else went wrong. */
	protected final Handler messageHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			String text = msg.what == 2 ? "The feedback server could not be reached. Please try again later."
					: "Something went wrong. Please try again later.";
			Toast.makeText(BaseFeedbackActivity.this, text, Toast.LENGTH_LONG).show();
		}
	};

	protected abstract View createHeaderView();

	protected abstract void onIssuesLoaded(Vector items, Exception exception);

	protected abstract void refreshList(boolean reset);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout layout = new RelativeLayout(this);
		View header = createHeaderView();
		layout.addView(header);

		ListView list = new ListView(this);
		list.setId(41);
		list.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		listParams.addRule(RelativeLayout.BELOW, header.getId());
		layout.addView(list, listParams);

		ProgressBar progress = new ProgressBar(this);
		progress.setId(48);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(progress, progressParams);

		setContentView(layout);
		loadIssues();
	}

	/** Back from the create or details screen: the issues are loaded again. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		loadIssues();
	}

	private void loadIssues() {
		feedbackItems.clear();
		pendingRequest = new Thread(new Runnable() {
			@Override
			public void run() {
				Vector items = null;
				Vector userInfo = null;
				Exception error = null;
				try {
					JSONObject server = FeedbackServer.load(BaseFeedbackActivity.this);
					JSONArray issues = server.getJSONArray("issues");
					JSONArray info = server.getJSONArray("userInfo");
					items = new Vector();
					for (int i = 0; i < issues.length(); i++) {
						items.add(new FeedbackItem(issues.getJSONObject(i)));
					}
					userInfo = new Vector();
					for (int i = 0; i < info.length(); i++) {
						userInfo.add(info.getJSONObject(i));
					}
				} catch (Exception e) {
					error = e;
				}
				final Vector loadedItems = items;
				final Vector loadedUserInfo = userInfo;
				final Exception loadError = error;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (loadedUserInfo != null) {
							userInfoList = loadedUserInfo;
						}
						onIssuesLoaded(loadedItems, loadError);
					}
				});
			}
		});
		pendingRequest.start();
	}

	/** The most voted issues first. */
	protected Vector buildCommon(Vector items) {
		Vector common = new Vector(items);
		Collections.sort(common, new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				return ((FeedbackItem) b).getVotes() - ((FeedbackItem) a).getVotes();
			}
		});
		return common;
	}

	/** The newest issues first. */
	protected Vector buildLatest(Vector items) {
		Vector latest = new Vector(items);
		Collections.sort(latest, new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				return Long.compare(((FeedbackItem) b).date, ((FeedbackItem) a).date);
			}
		});
		return latest;
	}

	/** The index of the user info for the issue with this id, or 0 when there is none. */
	protected int findPosition(String id) {
		for (int i = 0; i < userInfoList.size(); i++) {
			if (((JSONObject) userInfoList.get(i)).optString("feedbackId").equals(id)) {
				return i;
			}
		}
		return 0;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getCategory() {
		return selectedCategory;
	}

	public void setCategory(String category) {
		selectedCategory = category;
	}

	/** Reports a failed load to the log. */
	protected class ErrorRunnable implements Runnable {
		private final Exception exception;

		public ErrorRunnable(Exception exception) {
			this.exception = exception;
		}

		@Override
		public void run() {
			Log.e(TAG, "Loading the feedback issues failed", exception);
		}
	}
}
