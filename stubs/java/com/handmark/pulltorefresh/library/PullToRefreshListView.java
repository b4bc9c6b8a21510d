// Stand-in for the pull-to-refresh library's list: a ListView whose first row is a refresh
// header; setRefreshing() starts a refresh (also started by pulling down at the top),
// onRefreshComplete() ends it. The library as Maven Central serves it has neither this
// no-argument refresh callback nor a header text colour setter, both of which the app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends FrameLayout {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private final ListView listView;
	private final TextView header;
	private OnRefreshListener listener;
	private float downY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		header = new TextView(context);
		header.setText("正在刷新...");
		header.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		header.setPadding(0, pad, 0, pad);
		header.setVisibility(View.GONE);
		FrameLayout row = new FrameLayout(context);
		row.addView(header);
		listView.addHeaderView(row, null, false);
		// The pull is judged only when the finger lifts: a drag longer than a quarter of this
		// view's height, begun with the first row in view, starts a refresh. Unlike the library,
		// no header follows the finger while pulling.
		listView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					downY = listView.getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				} else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
					if (ev.getY() - downY > getHeight() / 4 && header.getVisibility() != View.VISIBLE) {
						setRefreshing();
					}
					downY = -1;
				}
				return false;
			}
		});
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public ListView getRefreshableView() {
		return listView;
	}

	public void setRefreshing() {
		header.setVisibility(View.VISIBLE);
		listView.setSelection(0);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		header.setVisibility(View.GONE);
	}

	public void setTextColor(int color) {
		header.setTextColor(color);
	}
}
