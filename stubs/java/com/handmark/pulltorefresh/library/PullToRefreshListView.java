// Stand-in for the pull-to-refresh library's list: a ListView whose first row is a refresh
// header; f() starts a refresh (also started by pulling down at the top), e() ends it.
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
	private final ListView listView;
	private final TextView header;
	private b listener;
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
		listView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					downY = listView.getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				} else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
					if (ev.getY() - downY > getHeight() / 4 && header.getVisibility() != View.VISIBLE) {
						f();
					}
					downY = -1;
				}
				return false;
			}
		});
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void a(b listener) {
		this.listener = listener;
	}

	public ListView c() {
		return listView;
	}

	public void f() {
		header.setVisibility(View.VISIBLE);
		listView.setSelection(0);
		if (listener != null) {
			listener.g();
		}
	}

	public void e() {
		header.setVisibility(View.GONE);
	}

	public void a(int color) {
		header.setTextColor(color);
	}
}
