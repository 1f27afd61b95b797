/*
 * Part of the stand-in for the Crittercism feedback SDK: one reported issue, as the feedback
 * server (FeedbackServer) keeps it. The item made without arguments stands for "no issues" and
 * has the id "".
 */
package crittercism.android;

import org.json.JSONObject;

import java.io.Serializable;

public class FeedbackItem extends FeedbackRow implements Serializable {
	private final String id;
	private final String title;
	private final String description;
	private final String category;
	private final int votes;
	final long date;

	public FeedbackItem() {
		this("", "No issues have been reported.", "", "", 0, 0);
	}

	private FeedbackItem(String id, String title, String description, String category, int votes, long date) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.category = category;
		this.votes = votes;
		this.date = date;
	}

	FeedbackItem(JSONObject issue) {
		this(issue.optString("id"), issue.optString("title"), issue.optString("description"),
				issue.optString("category"), issue.optInt("votes"), issue.optLong("date"));
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getCategory() {
		return category;
	}

	public int getVotes() {
		return votes;
	}

	@Override
	public ItemType getType() {
		return ItemType.FEEDBACK_ITEM;
	}
}
