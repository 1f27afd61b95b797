/*
 * Shows feedback issues as a paged list, with a category filter spinner above it. When loaded
 * issues arrive in onIssuesLoaded, they are appended to the inherited feedbackItems and split into
 * common and latest lists. The list and spinner then get their adapters and listeners, and
 * refreshList hands both lists to IssueListAdapter. buildListItems turns the two lists into the
 * rows for the current page: headers, issues, paging rows and a report row. Picking a spinner
 * entry sets the category and runs IssueFilter, which narrows both lists, rebuilds the rows and on
 * its first publish reveals the spinner and list. The inherited page, category, creatingReport and
 * issue lists are shared by all these paths.
 */
package com.crittercism;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import crittercism.android.BaseFeedbackActivity;
import crittercism.android.FeedbackRow;
import crittercism.android.ActionRow;
import crittercism.android.FeedbackItem;
import crittercism.android.HeaderItem;
import crittercism.android.ItemAdapter;
import crittercism.android.RoundedDrawable;
import crittercism.android.ServerException;

import com.support.display.scaling.ScreenScaler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONObject;

public class NewFeedbackIssueListActivity extends BaseFeedbackActivity
{
	/**
	 * Created in onCreate and reused for every rebuild. The paging handlers, the spinner listener
	 * and refreshList all read it, so it must exist before onIssuesLoaded runs.
	 */
	private IssueListAdapter listAdapter = null;
	/**
	 * Built in createHeaderView. It stays invisible until IssueFilter.publishResults first
	 * delivers rows.
	 */
	private Spinner filterSpinner = null;
	
	// Fields related to screen scaling
	private ScreenScaler scaler = ScreenScaler.getInstance();
	
	@Override
	protected final View createHeaderView()
	{
		// The ids 1 and 40 are set so RelativeLayout rules can refer to these views; the spinner
		// is placed BELOW the label by id 40.
		LinearLayout linlayoutMain = new LinearLayout(this);
		linlayoutMain.setId(1);
		linlayoutMain.setOrientation(LinearLayout.VERTICAL);
		linlayoutMain.setLayoutParams(new RelativeLayout.LayoutParams(
											ViewGroup.LayoutParams.FILL_PARENT, 
											ViewGroup.LayoutParams.WRAP_CONTENT)
											);
        linlayoutMain.setPadding(0, 0, 0, this.scaler.scale(5));
		
		// Set up the textview that tells the user what he or she is looking at
        TextView textviewGridLabel = new TextView(this);
        textviewGridLabel.setId(40);
        textviewGridLabel.setText("Filter by Issue Type:");
        textviewGridLabel.setTextColor(Color.BLACK);
        textviewGridLabel.setGravity(Gravity.CENTER);
        
        // High-density screens get a smaller label font and a shorter row; both are passed through
        // the scaler as pixel sizes.
        if(ScreenScaler.isHighDensity())
        {
        	// Smaller base size for the label.
        	textviewGridLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scaler.scale(15));
        	textviewGridLabel.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, this.scaler.scale(25)));
        }
        else
        {
	        // Larger base size for the label.
            textviewGridLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scaler.scale(20));
            textviewGridLabel.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, this.scaler.scale(50)));
        }
        
        // Set up the spinner that does the filtering
        filterSpinner = new Spinner(this);
        filterSpinner.setBackgroundResource(android.R.drawable.btn_default);
        
        // Both branches size and centre the spinner the same way, at the screen width minus a
        // scaled 30 px. They differ only in corner radius: a scaled 10 here and a scaled 20 in the
        // else branch.
        if(ScreenScaler.isHighDensity())
        {
            // Fill the horizontal space, position below the textview.
            RelativeLayout.LayoutParams lpFilterSpinner = new RelativeLayout.LayoutParams(
                    this.getResources().getDisplayMetrics().widthPixels - this.scaler.scale(30), 
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        	lpFilterSpinner.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	lpFilterSpinner.addRule(RelativeLayout.BELOW, textviewGridLabel.getId());
        	filterSpinner.setLayoutParams(lpFilterSpinner);
        	
            // Set a solid background for filterSpinner.
            final float radius = this.scaler.scale(10);
            float[] radii = new float[] {
            radius, radius,
            radius, radius,
            radius, radius,
            radius, radius };
            RoundRectShape rr = new RoundRectShape(radii, null, null);
            RoundedDrawable  r = new RoundedDrawable (rr);
            
            // The spinner has not been laid out yet, so getWidth returns 0 and the gradient runs
            // straight down. It blends from the grey to black over the first tenth of each scaled
            // 100 px span, then holds black, and REPEAT restarts it on each span.
            r.getPaint().setShader(new LinearGradient(0, 0, filterSpinner.getWidth(), this.scaler.scale(100), 
                                                        new int[] { 0xffe6e6e6, Color.BLACK }, 
            											new float[] { 0, 0.1f }, Shader.TileMode.REPEAT));
            r.getOutlinePaint().setShader(new LinearGradient(0, 0, filterSpinner.getWidth(), this.scaler.scale(50), 
                                                        new int[] { 0xff999999, Color.BLACK }, 
            											new float[] { 0, 0.1f }, Shader.TileMode.REPEAT));
            filterSpinner.setBackgroundDrawable(r);
        }
        else
        {
            // Fit space, position below textview.
            RelativeLayout.LayoutParams lpFilterSpinner = new RelativeLayout.LayoutParams(
                    this.getResources().getDisplayMetrics().widthPixels - this.scaler.scale(30), 
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        	lpFilterSpinner.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	lpFilterSpinner.addRule(RelativeLayout.BELOW, textviewGridLabel.getId());
        	filterSpinner.setLayoutParams(lpFilterSpinner);
            
        	// Set a solid background for filterSpinner.
            final float radius = this.scaler.scale(20);
            float[] radii = new float[] {
            radius, radius,
            radius, radius,
            radius, radius,
            radius, radius };
            RoundRectShape rr = new RoundRectShape(radii, null, null);
            RoundedDrawable  r = new RoundedDrawable (rr);
			
            r.getPaint().setShader(new LinearGradient(0, 0, filterSpinner.getWidth(), this.scaler.scale(100), 
                                                        new int[] { 0xffe6e6e6, Color.BLACK }, 
            											new float[] { 0, 0.1f }, Shader.TileMode.REPEAT));
            r.getOutlinePaint().setShader(new LinearGradient(0, 0, filterSpinner.getWidth(), this.scaler.scale(50), 
                                                        new int[] { 0xff999999, Color.BLACK }, 
            											new float[] { 0, 0.1f }, Shader.TileMode.REPEAT));
            filterSpinner.setBackgroundDrawable(r);
        }
        
        filterSpinner.setPrompt("Filter By Issue Type");
        // IssueFilter.publishResults makes this spinner, and the list with id 41, visible the
        // first time it runs.
        filterSpinner.setVisibility(View.INVISIBLE);	// We'll turn this on when we have data
        RelativeLayout relayoutFilterSpinner = new RelativeLayout(this);
        relayoutFilterSpinner.addView(textviewGridLabel);
        relayoutFilterSpinner.addView(filterSpinner);
		linlayoutMain.addView(relayoutFilterSpinner);
        
        return linlayoutMain;
	}
	
	
	/**
	 * Rebuilds every visible row from scratch. Example with 45 filtered items on page 3: the page
	 * is kept because 40 < 45, and items 40 to 44 are shown with "Viewing 41-45 of 45 issues.". A
	 * previous-page row follows, with no next row since 60 is not below 45. On page 4, 60 >= 45
	 * resets the page to ceil(2.25) = 3.
	 */
	protected final Vector buildListItems(Vector allFeedbackItems, Vector filteredFeedbackItems)
	{
		Vector newItems = new Vector();
		
		// If the current page lies past the end of the list, reset to the last page that has items on it
		if((page - 1) * 20 >= filteredFeedbackItems.size())
		{
			// An empty list falls back to page 1, so the index arithmetic below starts at 0.
			if(filteredFeedbackItems.size() > 0)
			{
				page = (int)Math.ceil(filteredFeedbackItems.size() / 20.0);
			}
			else
			{
				page = 1;
			}
		}
		
		// Only the first page carries the "Latest Issues" section, which shows at most the first
		// two entries of allFeedbackItems. An empty list gets one blank FeedbackItem as a
		// placeholder row.
		if(this.page == 1)
		{
			newItems.add(new HeaderItem("Latest Issues"));
			
			if(allFeedbackItems.size() > 0)
			{
				for(int i = 0; i < Math.min(allFeedbackItems.size(), 2); i++)
				{
					newItems.add(allFeedbackItems.get(i));
				}
			}
			else
			{
				newItems.add(new FeedbackItem());
			}
		}
		
		newItems.add(new HeaderItem("Most Common Issues"));
		
		// If there's nothing to display, just stick in a dummy item
		if(filteredFeedbackItems.size() > 0)
		{
			// Add the items to this page, without going past the end of the list
			for(int i = (page - 1) * 20; i < Math.min(filteredFeedbackItems.size(), page * 20); i++)
			{
				newItems.add(filteredFeedbackItems.get(i));
			}
		}
		else
		{
			newItems.add(new FeedbackItem());
		}
		
		// Add a header showing how many items we're viewing on the current page, and how many there are total
		String itemsOnPageString = new String();
		
		// Add some info about what page of items we're on
		if(filteredFeedbackItems.isEmpty())
		{
			itemsOnPageString = "Viewing 0";
		}
		else
		{
			// The range is 1-based. For page 2 of 35 items this reads "Viewing 21-35 of 35".
			itemsOnPageString = "Viewing " + Integer.toString((page - 1) * 20 + 1) + "-" + Integer.toString(Math.min(filteredFeedbackItems.size(), page * 20)) + " of " + Integer.toString(filteredFeedbackItems.size());
		}
		
		// Only a count of exactly one takes the singular, so an empty list reads "Viewing 0
		// issues.".
		if(filteredFeedbackItems.size() != 1)
		{
			itemsOnPageString += " issues.";
		}
		else
		{
			itemsOnPageString += " issue.";
		}
		
		newItems.add(new HeaderItem(itemsOnPageString));
		
		if(page > 1)
		{
			ActionRow prevIssuesRow = new ActionRow("Show Previous 20 Issues");
			
			// Go back one page when tapped.
			prevIssuesRow.clickListener = new View.OnClickListener()
			{
				@Override
				public final void onClick(View v)
				{
					NewFeedbackIssueListActivity.this.setPage(getPage() - 1);
					
					Vector allVector = NewFeedbackIssueListActivity.this.listAdapter.getAllItems();
					Vector filteredVector = NewFeedbackIssueListActivity.this.listAdapter.getFilteredItems();
					Vector tmp = buildListItems(allVector, filteredVector);
		            listAdapter.clear();
			        listAdapter.notifyDataSetChanged();
			        listAdapter.setItems(tmp);
			        listAdapter.notifyDataSetChanged();
				}
			};
			newItems.add(prevIssuesRow);
		}
		
		// The next row's text depends on what remains after this page. With 65 items, page 1
		// leaves 45, which gives "Show Next 20 Issues". Page 3 leaves 5, which gives "Show Final 5
		// Issues", and exactly 1 left gives "Show Final Issue".
		if(page * 20 < filteredFeedbackItems.size())
		{
			ActionRow nextIssuesRow = new ActionRow();
			
			// Go forward one page when tapped.
			nextIssuesRow.clickListener = new View.OnClickListener()
			{
				@Override
				public final void onClick(View v)
				{
					NewFeedbackIssueListActivity.this.setPage(getPage() + 1);
					
					Vector allVector = NewFeedbackIssueListActivity.this.listAdapter.getAllItems();
					Vector filteredVector = NewFeedbackIssueListActivity.this.listAdapter.getFilteredItems();
					Vector tmp = buildListItems(allVector, filteredVector);
		            listAdapter.clear();
			        listAdapter.notifyDataSetChanged();
			        listAdapter.setItems(tmp);
			        listAdapter.notifyDataSetChanged();
				}
			};
			
			if(filteredFeedbackItems.size() - page * 20 > 20)
			{
				nextIssuesRow.title = "Show Next 20 Issues";
				newItems.add(nextIssuesRow);
			}
			else
			{
				int numberToShow = filteredFeedbackItems.size() - page * 20;
				
				if(numberToShow > 1)
				{
					nextIssuesRow.title = "Show Final " + Integer.toString(numberToShow) + " Issues";
					newItems.add(nextIssuesRow);
				}
				else
				{
					nextIssuesRow.title = "Show Final Issue";
					newItems.add(nextIssuesRow);
				}
			}
		}
		
		ActionRow newReportRow = new ActionRow("Report a New Issue");
		// creatingReport is set so the next onIssuesLoaded calls refreshList(true), which returns
		// to page 1 and the "all" category. The selected category is forwarded to the create
		// screen under "category".
		newReportRow.clickListener = new View.OnClickListener()
		{
			@Override
			public final void onClick(View v)
			{
				NewFeedbackIssueListActivity.this.creatingReport = true;
				Intent createActivityIntent = new Intent(NewFeedbackIssueListActivity.this, NewFeedbackCreateActivity.class);
				createActivityIntent.putExtra("category", NewFeedbackIssueListActivity.this.selectedCategory);
				startActivityForResult(createActivityIntent, 1);
			}
		};
		newItems.add(newReportRow);
		
		// An empty header always closes the row list.
		HeaderItem footerItem = new HeaderItem("");
		newItems.add(footerItem);
		
		return newItems;
	}
	
	
	/**
	 * Clears pendingRequest first. On success the response is appended to feedbackItems, not
	 * swapped in, and both derived lists are rebuilt from the whole accumulated vector.
	 */
	@Override
	protected final void onIssuesLoaded(Vector responseVector, Exception exception)
	{
		this.pendingRequest = null;
		
		// We got the results.  Phew.
		if(exception == null)
		{
			// Fill in our list of feedback items.
			this.feedbackItems.addAll(responseVector);
			this.commonIssues = this.buildCommon(this.feedbackItems);
			this.latestIssues = this.buildLatest(this.feedbackItems);
			
			
			ListView feedbackitemsView = (ListView)findViewById(41);
			feedbackitemsView.setAdapter(this.listAdapter);
			// The item click listener is installed again on each successful load, replacing any
			// earlier one.
			feedbackitemsView.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							// If an item is tapped on the list
							@Override
							public final void onItemClick(AdapterView<?> parent, View v, int position, long rowId)
							{
								// Only feedback items open the details view.
								FeedbackRow.ItemType type = ((FeedbackRow)v.getTag()).getType();
								
								if(type == FeedbackRow.ItemType.FEEDBACK_ITEM)
								{
									creatingReport = false;
									FeedbackItem selectedFI = (FeedbackItem)v.getTag();
									
									// Rows whose id is empty are not opened.
									if(!selectedFI.getId().equals(""))
									{
										Intent detailsActivityIntent = new Intent(NewFeedbackIssueListActivity.this, NewFeedbackItemDetailsActivity.class);
										detailsActivityIntent.putExtra("feedbackitem", selectedFI);
										
										String id = selectedFI.getId();
										JSONObject json_data = new JSONObject();
										// Add the votedUp and itemFlagged for the selected item.
										if(userInfoList.size()>0){
											int pos = findPosition(id);
											JSONObject obj = (JSONObject)userInfoList.get(pos);
											// Should match, but just to make sure,
											// we check the id.
											try{
												if(obj.getString("feedbackId").equals(id)){
													json_data.put("votedUp", obj.getInt("votedUp"));
													json_data.put("itemFlagged", obj.getInt("itemFlagged"));
												}
												
											}catch(Exception e){
											}
											
										}
										detailsActivityIntent.putExtra("userInfo", json_data.toString());
										selectedItem = selectedFI;
										startActivityForResult(detailsActivityIntent, 1);
									}
								}
							}
						});
			
			// The order of these labels must match the indices used by refreshList's setSelection
			// calls and the tag mapping in CategoryAdapter.
			ArrayList categories = new ArrayList();
			categories.add("Show All Issues");
			categories.add("App is Crashing");
			categories.add("App is Slow");
			categories.add("App Freezes");
			categories.add("Other");
			
			CategoryAdapter categoryAdapter = new CategoryAdapter(categories);
			
			filterSpinner.setAdapter(categoryAdapter);
			filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
												{
													@Override
													public final void onItemSelected(android.widget.AdapterView<?> parent, View v, int position, long id)
													{
														// The category key is read from the tag that
														// CategoryAdapter sets on the selected view, such as
														// "crashes" for "App is Crashing".
														NewFeedbackIssueListActivity.this.setCategory((String)(v.getTag()));
														
														CharSequence filterContent = NewFeedbackIssueListActivity.this.getCategory();
														NewFeedbackIssueListActivity.this.listAdapter.getFilter().filter(filterContent);
													}
													
													@Override
													public final void onNothingSelected(AdapterView<?> parent) {}
												});
			
			// An empty category defaults to "all", so refreshList's spinner mapping lands on index
			// 0.
			if(this.getCategory().equals(new String()))
			{
				this.setCategory("all");
			}
			
			this.refreshList(this.creatingReport);
		}
		// If there was an error
		else
		{
			// On failure, ErrorRunnable handles the exception on its own thread. The handler gets
			// message 2 for ServerException or IOException and message 5 for anything else.
			Thread commThread = new Thread(new ErrorRunnable(exception));
			commThread.start();
			
			if(exception instanceof ServerException || exception instanceof IOException)
			{
				messageHandler.sendEmptyMessage(2);
			}
			else
			{
				messageHandler.sendEmptyMessage(5);
			}	
		}
	}
	
	
	/**
	 * Both branches first hand the latest and common lists to the adapter and rebuild the rows. A
	 * reset also returns to page 1 and the "all" category and clears creatingReport. Otherwise the
	 * spinner is moved to match the saved category and the filter is re-run.
	 */
	@Override
	protected final void refreshList(boolean reset)
	{
		Vector items = new Vector();

        this.listAdapter.setAllItems(this.latestIssues);
        this.listAdapter.setFilteredItems(this.commonIssues);
        
		if(reset)
		{
			this.page = 1;
			this.setCategory("all");
			filterSpinner.setSelection(0);
			items = this.buildListItems(this.latestIssues, this.commonIssues);
			
	        this.listAdapter.clear();
	        this.listAdapter.notifyDataSetChanged();
	        this.listAdapter.setItems(items);
	        this.listAdapter.notifyDataSetChanged();
	        
	        this.creatingReport = false;
		}
		else
		{
			items = this.buildListItems(this.latestIssues, this.commonIssues);
			
	        this.listAdapter.clear();
	        this.listAdapter.notifyDataSetChanged();
	        this.listAdapter.setItems(items);
	        this.listAdapter.notifyDataSetChanged();
	        
			// Any category not listed, "other" included, selects index 4.
			if(this.getCategory().equals("all"))
			{
				filterSpinner.setSelection(0);
			}
			else if(this.getCategory().equals("crashes"))
			{
				filterSpinner.setSelection(1);
			}
			else if(this.getCategory().equals("slow"))
			{
				filterSpinner.setSelection(2);
			}
			else if(this.getCategory().equals("freezing"))
			{
				filterSpinner.setSelection(3);
			}
			else
			{
				filterSpinner.setSelection(4);
			}
			
			// Filter.filter works off the UI thread and publishes later. The rows set just above
			// are then replaced by the filtered rows for the same category.
			this.listAdapter.getFilter().filter(this.getCategory());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The adapter constructor copies commonIssues and latestIssues, so both must be non-null
		// by the time it runs here.
		this.listAdapter = new IssueListAdapter(this, new Vector());
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// RESULT_OK is set before the default back handling finishes the activity, so the
			// caller receives it.
			setResult(RESULT_OK);
		}
		
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onStart()
	{
		super.onStart();
		// activeInstance points at this activity only between onStart and onStop.
		activeInstance = this;
	}

	
	@Override
	protected void onStop()
	{
		activeInstance = null;
		super.onStop();
	}
	
	
	/**
	 * Renders the fixed category labels as plain TextViews and tags each view with its category
	 * key; selection is read from those tags, not from getItem. Data-set observers are never
	 * registered, so changes to the label list are not signalled.
	 */
	final class CategoryAdapter extends ArrayAdapter
	{
		private ArrayList categories = new ArrayList();
		
		
		public CategoryAdapter(ArrayList labels)
		{
			super(NewFeedbackIssueListActivity.this, 0, labels);
			categories = labels;
		}


		@Override
		public final int getCount()
		{
			return categories.size();
		}


		@Override
		public final View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			TextView v;
			
			// Reuse the view only if it already shows this category
			if(convertView != null && ((TextView)convertView).getText().equals(categories.get(position)))
			{
				v = (TextView)convertView;
			}
			else
			{
				v = new TextView(NewFeedbackIssueListActivity.this);
				
				String str = (String)categories.get(position);
				
				v.setText(str);
				
				if(str.equals("Show All Issues"))
				{
					v.setTag("all");
				}
				else if(str.equals("App is Crashing"))
				{
					v.setTag("crashes");
				}
				else if(str.equals("App is Slow"))
				{
					v.setTag("slow");
				}
				else if(str.equals("App Freezes"))
				{
					v.setTag("freezing");
				}
				else if(str.equals("Other"))
				{
					// A label outside these five gets no tag, and selecting it would pass a null
					// category to setCategory.
					v.setTag("other");
				}
				
				v.setTextSize(TypedValue.COMPLEX_UNIT_PX, NewFeedbackIssueListActivity.this.scaler.scale(20));
				v.setTextColor(Color.BLACK);
				v.setGravity(Gravity.CENTER);
			}
			
			// The layout params are set on every call, whether the view is reused or new.
			v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return v;
		}


		@Override
		public final Object getItem(int position)
		{
			return null;
		}


		@Override
		public final long getItemId(int position)
		{
			return 0;
		}


		@Override
		public final int getItemViewType(int position)
		{
			return -1;
		}

		
		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{			
			// Any non-null convertView is returned unchanged, keeping its text and tag, unlike the
			// label check in getDropDownView.
			TextView v = (TextView)convertView;
			
			if(v == null)
			{
				v = new TextView(NewFeedbackIssueListActivity.this);
				
				String str = (String)categories.get(position);
				
				v.setText(str);
				
				if(str.equals("Show All Issues"))
				{
					v.setTag("all");
				}
				else if(str.equals("App is Crashing"))
				{
					v.setTag("crashes");
				}
				else if(str.equals("App is Slow"))
				{
					v.setTag("slow");
				}
				else if(str.equals("App Freezes"))
				{
					v.setTag("freezing");
				}
				else if(str.equals("Other"))
				{
					v.setTag("other");
				}
				
				if(ScreenScaler.isHighDensity())
				{
					v.setTextSize(TypedValue.COMPLEX_UNIT_PX, NewFeedbackIssueListActivity.this.scaler.scale(15));
					v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				else
				{
					v.setTextSize(TypedValue.COMPLEX_UNIT_PX, NewFeedbackIssueListActivity.this.scaler.scale(20));
					v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				
				// The collapsed spinner shows its label in a light text colour, while drop-down
				// entries use black.
				v.setTextColor(0xffe6e6e6);
				v.setGravity(Gravity.CENTER);
			}
			
			return v;
		}

		@Override
		public final int getViewTypeCount()
		{
			return 1;
		}

		@Override
		public final boolean hasStableIds()
		{
			return true;
		}

		@Override
		public final boolean isEmpty()
		{
			return getCount() == 0;
		}


		/**
		 * Observers are dropped, so calling notifyDataSetChanged on this adapter updates nothing.
		 */
		@Override
		public final void registerDataSetObserver(DataSetObserver observer) {}


		@Override
		public final void unregisterDataSetObserver(DataSetObserver observer) {}
	}
	
	
	// Adapters
	// The Feedback Item adapter
	final class IssueListAdapter extends ItemAdapter implements Filterable
	{
		private Filter mFilter = null;
		private Vector filteredItems = null;
		private Vector allItems = null;
		
		
		public IssueListAdapter(Context context, Vector data)
		{
			super(context, data);
			// Copies are taken, so later filtering never changes the activity's own commonIssues
			// or latestIssues.
			filteredItems = new Vector(commonIssues);
			allItems = new Vector(latestIssues);
		}
		
		
		public final Vector getFilteredItems()
		{
			return filteredItems;
		}
		
		
		public final void setFilteredItems(Vector item)
		{
			// The old vector is emptied before being replaced with a copy of the argument. Any
			// vector obtained earlier from a getter therefore becomes empty.
			this.filteredItems.clear();
			this.filteredItems = new Vector(item);
		}
		
		
		public final Vector getAllItems()
		{
			return allItems;
		}
		
		
		public final void setAllItems(Vector item)
		{
			this.allItems.clear();
			this.allItems = new Vector(item);
		}
		
		
		// The filter does the actual filtering of data, when a selection is made.
		@Override
		public final Filter getFilter()
		{
			// One IssueFilter is created lazily and reused for every filter request.
			if (mFilter == null)
			{
				mFilter = new IssueFilter();
			}
			
			return mFilter;
		}
		
		
		// Issue filter class
		final class IssueFilter extends Filter
		{
			// The constructor.
			public IssueFilter() {}
			
			
			// What to do when performFiltering is called
			@Override
			public final FilterResults performFiltering(CharSequence constraint)
			{
				// Initialize some things
				FilterResults results = new FilterResults();
				// Both lists are emptied first, so a null constraint leaves them empty, and the
				// rebuilt rows show only the placeholder entries.
				filteredItems.clear();
				allItems.clear();
				
				if(constraint != null)
				{
					// Show all issues
					if(constraint.equals("all"))
					{
						filteredItems = new Vector(commonIssues); 
						allItems = new Vector(latestIssues);
					}
					else
					{
						for(int i = 0; i < commonIssues.size(); i++)
						{
							FeedbackItem fi = (FeedbackItem)(commonIssues.get(i));
							
							// Matching compares the category string exactly. The "other" filter
							// also takes items with an empty category, so an item whose category
							// is "" appears under "other".
							if(fi.getCategory().equals(constraint))
							{
								filteredItems.add(fi);
							}
							else if(fi.getCategory().equals("") && constraint.equals("other"))
							{
								filteredItems.add(fi);
							}
						}
						
						for(int i = 0; i < latestIssues.size(); i++)
						{
							FeedbackItem fi = (FeedbackItem)(latestIssues.get(i));
							if(fi.getCategory().equals(constraint))
							{
								allItems.add(fi);
							}
							else if(fi.getCategory().equals("") && constraint.equals("other"))
							{
								allItems.add(fi);
							}
						}
					}
				}
				
				// buildListItems may pull page back to the last non-empty page of the narrowed
				// list before the rows are built.
				Vector items = buildListItems(allItems, filteredItems);
				
				results.count = items.size();
				results.values = items;
				
				return results;
			}
			
			
			// When filtering is finished, use the filtered data to populate the list.
			@Override
			public final void publishResults(CharSequence constraint, FilterResults results)
			{
				// Runs on the UI thread after performFiltering and swaps in the rebuilt rows. It
				// also hides the progress bar with id 48 if one is present.
				IssueListAdapter.this.clear();
				IssueListAdapter.this.notifyDataSetChanged();
				IssueListAdapter.this.setItems((Vector)results.values);
		        IssueListAdapter.this.notifyDataSetChanged();
		        
				ProgressBar progressBar = (ProgressBar)findViewById(48);
				if(progressBar != null)
				{
					progressBar.setVisibility(View.GONE);
				}
		        // The first published result reveals the spinner hidden in createHeaderView,
		        // together with the list view with id 41.
		        if(filterSpinner.getVisibility() == View.INVISIBLE)
		        {
		        	filterSpinner.setVisibility(View.VISIBLE);
		        	((ListView)findViewById(41)).setVisibility(View.VISIBLE);
		        }
			}
		}
	}
}
