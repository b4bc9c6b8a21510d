/*
 * The activity sets the Board list with setItems and changes it in place, then calls setLoadState
 * or setLoadMoreEnabled, and both of these notify the list. getCount, getItem and getView need a
 * list set first. Item rows and the load-more row are two view types, so recycling never hands a
 * load-more TextView to a Board row or the reverse.
 */
package com.zenmenix.bbsframework.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeADDataRef;
import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.bbsframework.data.model.Board;

import java.util.ArrayList;

/**
 * Rows of a topic list: one per Board (title, summary, author; an ad row shows the ad's title and
 * description), then a load-more row while hasMore().
 */
public class TopicAdapter extends BaseAdapter {
	protected Activity activity;
	private ArrayList items;
	/**
	 * False by default, so there is no load-more row until it is enabled.
	 */
	private boolean loadMoreEnabled;
	private LoadState loadState = LoadState.IDLE;
	private ListView listView;

	public TopicAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public boolean hasMore() {
		return this.loadMoreEnabled;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		this.loadMoreEnabled = enabled;
		notifyDataSetChanged();
	}

	public LoadState getLoadState() {
		return this.loadState;
	}

	public void setLoadState(LoadState state) {
		this.loadState = state;
		// The list learns the new row count here: the activity changes the items in place.
		notifyDataSetChanged();
	}

	public ListView getListView() {
		return this.listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void release() {
		this.items = null;
		this.listView = null;
	}

	@Override
	public int getCount() {
		// While load-more is enabled there is one extra position at the end; 20 boards give 21
		// rows.
		return this.items.size() + (hasMore() ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// The load-more position has no item and gives null, which DoubleTopicAdapter uses to tell
		// it apart from a group.
		return position < this.items.size() ? this.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < this.items.size() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < this.items.size()) {
			return makeRow(convertView, (Board) this.items.get(position));
		}
		// Because getItemViewType keeps the two kinds apart, a recycled view here is always a
		// load-more TextView.
		TextView more = convertView == null ? new TextView(this.activity) : (TextView) convertView;
		more.setGravity(Gravity.CENTER);
		more.setPadding(0, dp(14), 0, dp(14));
		// The label depends only on loadState: one text while LOADING_MORE, and another for IDLE
		// and REFRESHING.
		style(more, this.loadState == LoadState.LOADING_MORE ? "正在加载..." : "加载更多", 15);
		return more;
	}

	/**
	 * Fills a Board row, making it when convertView is null.
	 */
	protected final View makeRow(View convertView, Board board) {
		// Row layout: child 0 is the title, and child 1 is a horizontal line holding the summary,
		// which has weight 1 and takes the free width, and then the author.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(this.activity);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(dp(10), dp(8), dp(10), dp(8));
			row.addView(new TextView(this.activity));
			LinearLayout line = new LinearLayout(this.activity);
			line.addView(new TextView(this.activity), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			line.addView(new TextView(this.activity));
			row.addView(line);
		}
		// A Board with no ad data is a normal topic; otherwise the ad's title, its description and
		// a fixed label replace the topic's text.
		NativeADDataRef ad = (NativeADDataRef) board.getAdData();
		ViewGroup line = (ViewGroup) row.getChildAt(1);
		style((TextView) row.getChildAt(0), ad == null ? board.getTitle() : ad.getTitle(), 16);
		style((TextView) line.getChildAt(0), ad == null ? board.getSummary() : ad.getDesc(), 12);
		style((TextView) line.getChildAt(1), ad == null ? board.getAuthor() : "广告", 12);
		if (ad != null) {
			// Exposure is reported every time the row is bound, including when it scrolls back
			// into view.
			ad.onExposured(row);
		}
		return row;
	}

	private void style(TextView view, String text, int size) {
		view.setText(text);
		view.setTextSize(size);
		view.setTextColor(AppSettings.getInstance().getTextColor());
	}

	private int dp(int value) {
		// Converts dp to pixels with the screen density, dropping the fraction. At density 1.5,
		// dp(14) is 21 and dp(10) is 15.
		return (int) (value * this.activity.getResources().getDisplayMetrics().density);
	}
}
