/*
 * Part of the stand-in for the Crittercism feedback SDK: shows the rows of the feedback issue
 * list. Each row view carries its row as its tag; an ActionRow's view runs its clickListener.
 */
package crittercism.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Vector;

public class ItemAdapter extends BaseAdapter {
	private final Context context;
	private Vector items;

	public ItemAdapter(Context context, Vector items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(Vector items) {
		this.items = items;
	}

	public void clear() {
		items = new Vector();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedbackRow row = (FeedbackRow) items.get(position);
		TextView view = new TextView(context);
		view.setTag(row);
		view.setPadding(16, 12, 16, 12);
		switch (row.getType()) {
			case HEADER_ITEM:
				view.setText(((HeaderItem) row).title);
				view.setTypeface(Typeface.DEFAULT_BOLD);
				view.setTextColor(Color.WHITE);
				view.setBackgroundColor(Color.DKGRAY);
				break;
			case ACTION_ROW:
				view.setText(((ActionRow) row).title);
				view.setTextColor(Color.BLUE);
				view.setOnClickListener(((ActionRow) row).clickListener);
				break;
			default:
				FeedbackItem item = (FeedbackItem) row;
				view.setText(item.getId().equals("") ? item.getTitle() : item.getTitle() + " (" + item.getVotes() + " votes)");
				view.setTextColor(Color.BLACK);
				break;
		}
		return view;
	}
}
