/*
 * Switches the bar between its navTitle text and one custom centred view, keeping only one of them
 * visible. applyTheme() colours the bar and the text and passes the repaint on to a BCChanelView
 * title view.
 */
package com.zenmenix.bbsframework.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.liba.R;

/**
 * The title bar: a title text (child R.id.navTitle) or a view set in its centre.
 */
public class BCNavigation extends RelativeLayout {
	private View titleView;

	public BCNavigation(Context context) {
		super(context);
	}

	public BCNavigation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitle(String title) {
		TextView text = (TextView) findViewById(R.id.navTitle);
		if (text != null) {
			text.setText(title);
			text.setVisibility(VISIBLE);
		}
		// The custom view stays attached but hidden, so a later setTitleView with the same view
		// only shows it again.
		if (titleView != null) {
			titleView.setVisibility(GONE);
		}
	}

	public void setTitleView(View view) {
		// A different earlier view is removed, not kept for reuse.
		if (titleView != null && titleView != view) {
			removeView(titleView);
		}
		// A view may have only one parent, so it is first detached from any other; a view already
		// attached here is not added twice.
		if (view.getParent() != this) {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			params.addRule(CENTER_IN_PARENT);
			addView(view, params);
		}
		titleView = view;
		view.setVisibility(VISIBLE);
		View text = findViewById(R.id.navTitle);
		if (text != null) {
			text.setVisibility(GONE);
		}
	}

	public void update() {
		applyTheme();
	}

	public void applyTheme() {
		boolean night = AppSettings.getInstance().isNightMode();
		setBackgroundColor(getResources().getColor(night ? R.color.barNight : R.color.barDay));
		TextView text = (TextView) findViewById(R.id.navTitle);
		if (text != null) {
			text.setTextColor(night ? getResources().getColor(R.color.textNight) : Color.WHITE);
		}
		if (titleView instanceof BCChanelView) {
			((BCChanelView) titleView).refresh();
		}
	}
}
