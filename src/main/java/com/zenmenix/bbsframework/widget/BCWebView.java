/*
 * Sets up a WebView with JavaScript and DOM storage on, zoom off and UTF-8 as the default
 * encoding. It turns touches on a separate strip view into vertical scroll positions.
 */
package com.zenmenix.bbsframework.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenmenix.bbsframework.data.model.AppSettings;

/**
 * The framework's WebView: JavaScript on, and an optional side strip that scrolls the page to the
 * touched fraction.
 */
public class BCWebView extends WebView implements View.OnTouchListener {

	public BCWebView(Context context) {
		super(context);
		setup();
	}

	public BCWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void setup() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setDefaultTextEncodingName("utf-8");
	}

	public void setScrollBarView(View view) {
		view.setOnTouchListener(this);
	}

	public void setGestureView(View view) {
		setScrollBarView(view);
	}

	public void refreshTheme() {
		setBackgroundColor(AppSettings.getInstance().getBackgroundColor());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getHeight() > 0) {
			// Example: a 1000 px strip touched at y 250 gives 0.25; with 5000 px of content in a
			// 1000 px view the range is 4000, so the page scrolls to 1000. Touches above or below
			// the strip clamp to the top or bottom.
			float fraction = Math.max(0f, Math.min(1f, event.getY() / v.getHeight()));
			int range = Math.max(0, computeVerticalScrollRange() - getHeight());
			scrollTo(getScrollX(), (int) (fraction * range));
		}
		return true;
	}
}
