/*
 * Part of the stand-in for the Crittercism feedback SDK: shows one issue ("feedbackitem" extra)
 * and lets the user vote it up or flag it once each, as the user info ("userInfo" extra, JSON
 * with votedUp and itemFlagged) records. Both go to the feedback server (FeedbackServer).
 */
package com.crittercism;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import crittercism.android.FeedbackItem;
import crittercism.android.FeedbackServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFeedbackItemDetailsActivity extends Activity {
	private FeedbackItem item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		item = (FeedbackItem) getIntent().getSerializableExtra("feedbackitem");
		JSONObject userInfo;
		try {
			userInfo = new JSONObject(getIntent().getStringExtra("userInfo"));
		} catch (JSONException e) {
			userInfo = new JSONObject();
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(item.getTitle());
		TextView description = new TextView(this);
		description.setText(item.getDescription());
		final TextView votes = new TextView(this);
		votes.setText(item.getVotes() + " votes");
		final Button voteUp = new Button(this);
		voteUp.setText("Vote Up");
		voteUp.setEnabled(userInfo.optInt("votedUp") == 0);
		final Button flag = new Button(this);
		flag.setText("Flag as Inappropriate");
		flag.setEnabled(userInfo.optInt("itemFlagged") == 0);
		layout.addView(title);
		layout.addView(description);
		layout.addView(votes);
		layout.addView(voteUp);
		layout.addView(flag);
		setContentView(layout);

		voteUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (record("votedUp")) {
					voteUp.setEnabled(false);
					votes.setText((item.getVotes() + 1) + " votes");
				}
			}
		});
		flag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (record("itemFlagged")) {
					flag.setEnabled(false);
				}
			}
		});
	}

	/** Sets the user info field to 1 on the server; a vote also adds one to the issue's votes. */
	private boolean record(String field) {
		try {
			JSONObject server = FeedbackServer.load(this);
			JSONArray issues = server.getJSONArray("issues");
			if (field.equals("votedUp")) {
				for (int i = 0; i < issues.length(); i++) {
					JSONObject issue = issues.getJSONObject(i);
					if (issue.optString("id").equals(item.getId())) {
						issue.put("votes", issue.optInt("votes") + 1);
					}
				}
			}
			JSONArray userInfo = server.getJSONArray("userInfo");
			JSONObject entry = null;
			for (int i = 0; i < userInfo.length(); i++) {
				if (userInfo.getJSONObject(i).optString("feedbackId").equals(item.getId())) {
					entry = userInfo.getJSONObject(i);
				}
			}
			if (entry == null) {
				entry = new JSONObject().put("feedbackId", item.getId()).put("votedUp", 0).put("itemFlagged", 0);
				userInfo.put(entry);
			}
			entry.put(field, 1);
			FeedbackServer.save(this, server);
			setResult(RESULT_OK);
			return true;
		} catch (Exception e) {
			Toast.makeText(this, "The feedback server could not be reached.", Toast.LENGTH_LONG).show();
			return false;
		}
	}
}
