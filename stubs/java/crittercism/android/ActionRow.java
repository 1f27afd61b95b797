/*
 * Part of the stand-in for the Crittercism feedback SDK: a row that runs its clickListener when
 * tapped.
 */
package crittercism.android;

import android.view.View;

public class ActionRow extends FeedbackRow {
	public String title;
	public View.OnClickListener clickListener = null;

	public ActionRow() {
		this("");
	}

	public ActionRow(String title) {
		this.title = title;
	}

	@Override
	public ItemType getType() {
		return ItemType.ACTION_ROW;
	}
}
