/*
 * Part of the stand-in for the Crittercism feedback SDK, whose classes and server cannot be had:
 * a row of the feedback issue list.
 */
package crittercism.android;

public abstract class FeedbackRow {
	public enum ItemType { HEADER_ITEM, FEEDBACK_ITEM, ACTION_ROW }

	public abstract ItemType getType();
}
