/*
 * Part of the stand-in for the Crittercism feedback SDK: a plain form that reports a new issue,
 * in the category that the issue list was showing ("category" extra; "all" files it under no
 * category), to the feedback server (FeedbackServer).
 */
package com.crittercism;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import crittercism.android.FeedbackServer;

import org.json.JSONObject;

import java.util.UUID;

public class NewFeedbackCreateActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String category = getIntent().getStringExtra("category");
		final String issueCategory = category == null || category.equals("all") ? "" : category;

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText title = new EditText(this);
		title.setHint("Title");
		final EditText description = new EditText(this);
		description.setHint("Describe the issue");
		Button submit = new Button(this);
		submit.setText("Submit");
		layout.addView(title);
		layout.addView(description);
		layout.addView(submit);
		setContentView(layout);

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					JSONObject server = FeedbackServer.load(NewFeedbackCreateActivity.this);
					server.getJSONArray("issues").put(new JSONObject()
							.put("id", UUID.randomUUID().toString())
							.put("title", title.getText().toString())
							.put("description", description.getText().toString())
							.put("category", issueCategory)
							.put("votes", 1)
							.put("date", System.currentTimeMillis()));
					FeedbackServer.save(NewFeedbackCreateActivity.this, server);
					setResult(RESULT_OK);
					finish();
				} catch (Exception e) {
					Toast.makeText(NewFeedbackCreateActivity.this, "The issue could not be reported.", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
