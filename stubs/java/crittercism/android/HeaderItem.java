/*
 * Part of the stand-in for the Crittercism feedback SDK: a section title row.
 */
package crittercism.android;

public class HeaderItem extends FeedbackRow {
	public String title;

	public HeaderItem(String title) {
		this.title = title;
	}

	@Override
	public ItemType getType() {
		return ItemType.HEADER_ITEM;
	}
}
