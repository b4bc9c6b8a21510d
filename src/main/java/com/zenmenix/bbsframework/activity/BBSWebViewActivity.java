/*
 * Shows one web page in a BCWebView, with an optional toolbar, a fixed title and injected CSS and
 * JavaScript, all taken from the launching intent's extras. onCreate reads the extras, wires the
 * buttons and the side gesture view, then calls loadCurrentUrl, which hides the view and starts
 * the load. When WebViewActivityClient reports the page finished, onPageLoaded syncs the back and
 * forward buttons, injects js and css once per load, records the URL and reveals the view after a
 * short delay. The static navigation bar and the pendingInjection flag link these steps, and
 * releaseResources tears the view down and drops every reference.
 */
package com.zenmenix.bbsframework.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenmenix.bbsframework.IdResources;
import com.zenmenix.bbsframework.LayoutResources;
import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.bbsframework.widget.BCNavigation;
import com.zenmenix.bbsframework.widget.BCWebView;

import java.util.HashMap;
import java.util.List;

public class BBSWebViewActivity extends BBSActivity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Static, so it is not tied to one instance; onCreate sets it from the layout and
	 * releaseResources nulls it so the static field stops referencing this activity's view.
	 */
	public static BCNavigation navigation = null;
	protected BCWebView webView;
	public LinearLayout rootLayout;
	private RelativeLayout webContainer;
	private LinearLayout bottomToolBar;
	private ImageButton forwardButton;
	private ImageButton backButton;
	private ImageButton refreshButton;
	private Button closeButton;
	private Button reloadButton;

	private WebViewActivityHandler handler = new WebViewActivityHandler(this);

	private String url = null;
	/**
	 * Last page reported finished. It starts as null and falls back to url on the first load, so
	 * the reload button reopens the page the user reached, not always the first one.
	 */
	private String currentUrl = null;
	List historyList = null;
	private HashMap additionalHeaders = null;
	private String title = null;
	private String css = null;
	private String js = null;
	/**
	 * True while a load is in flight whose finish still owes the js/css injection and the reveal
	 * of the hidden view; loadCurrentUrl sets it and onPageLoaded clears it after injecting once.
	 */
	private Boolean pendingInjection = true;

	/**
	 * A title passed in the intent always wins over the page's own title; newTitle is used only
	 * when no such title was given. Does nothing while navigation is null.
	 */
	private void updateTitle(String newTitle) {
		if (navigation != null) {
			if (title != null) {
				navigation.setTitle(title);
			} else {
				navigation.setTitle(newTitle);
			}
			navigation.update();
		}
	}

	/**
	 * Loads currentUrl, defaulting it to the intent's url on the first call; if neither is set,
	 * nothing is loaded.
	 */
	private void loadCurrentUrl() {
		if (currentUrl == null) {
			currentUrl = url;
		}
		if (currentUrl != null) {
			// Re-arms injection so onPageLoaded injects js and css and reveals the view once this
			// load finishes.
			pendingInjection = true;
			// Stays hidden until onPageLoaded's delayed reveal, so the page is not seen before the
			// js and css are applied.
			this.webView.setVisibility(View.INVISIBLE);
			// The additionalHeaders from the intent are sent only with the original url. If the
			// user has moved to another page and presses reload, that page is requested without
			// them.
			if (currentUrl.contentEquals(url)) {
				this.webView.loadUrl(currentUrl, additionalHeaders);
			} else {
				this.webView.loadUrl(currentUrl);
			}
		}
	}

	/**
	 * Teardown order matters. Pending messages are dropped, then the view is detached and stripped
	 * of its bridge, listeners and clients before loading is stopped, blanked and destroyed, so no
	 * callback reaches the activity while it is being destroyed. Every field, including the static
	 * navigation, is nulled, so the activity must not load or handle clicks after this call.
	 */
	@Override
	public final void releaseResources() {
		this.pendingInjection = false;
		if (handler != null) {
			handler.removeMessages(0);
		}
		if (webView != null) {
			if (webContainer != null) {
				webContainer.removeView(webView);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.removeJavascriptInterface("Android");
			}
			webView.removeAllViews();
			webView.setOnClickListener(null);
			webView.setWebViewClient(null);
			webView.setWebChromeClient(null);
			webView.stopLoading();
			// Blanking after stopLoading clears the page content before the history is cleared and
			// the view is destroyed.
			webView.loadUrl("about:blank");
			webView.clearHistory();
			webView.freeMemory();
			webView.destroy();
		}
		if (forwardButton != null) {
			forwardButton.setOnClickListener(null);
			forwardButton = null;
		}
		if (refreshButton != null) {
			refreshButton.setOnClickListener(null);
			refreshButton = null;
		}
		if (backButton != null) {
			backButton.setOnClickListener(null);
			backButton = null;
		}
		if (reloadButton != null) {
			reloadButton.setOnClickListener(null);
			reloadButton = null;
		}
		additionalHeaders = null;
		bottomToolBar = null;
		webContainer = null;
		webView = null;
		handler = null;
		url = null;
		historyList = null;
		navigation = null;
		closeButton = null;
		rootLayout = null;
	}

	/**
	 * Called from WebViewActivityClient.onPageFinished. The back and forward buttons follow the
	 * view's own history. js and then css go to loadUrl only on the first finish after
	 * loadCurrentUrl, so finishes caused by back, forward or refresh do not inject again.
	 */
	public final void onPageLoaded(WebView view, String loadedUrl) {
		boolean canBack = view.canGoBack();
		if (backButton != null) {
			backButton.setEnabled(canBack);
		}
		boolean canForward = view.canGoForward();
		if (forwardButton != null) {
			forwardButton.setEnabled(canForward);
		}
		if (pendingInjection) {
			if (js != null) {
				view.loadUrl(js);
			}
			if (css != null) {
				view.loadUrl(css);
			}
			pendingInjection = false;
			// WebViewShowRunnable adds a further 100 ms delay before making the view visible, so
			// the injected js and css get that time before the page shows.
			this.runOnUiThread(new WebViewShowRunnable(this, view)); // 防止网页闪屏
		}
		// A null URL keeps the previous currentUrl, so reload still has a target.
		if (loadedUrl != null) {
			this.currentUrl = loadedUrl;
		}
		updateTitle(view.getTitle());
	}

	/**
	 * Drops any queued message 0 once finishing has begun; WebViewActivityHandler's handleMessage
	 * takes no action on messages in any case.
	 */
	@Override
	public void finish() {
		super.finish();
		if (handler != null) {
			handler.removeMessages(0);
		}
	}

	/**
	 * Forward is tested apart from the chain below, and a view equals at most one button, so a
	 * forward click matches nothing else. Refresh reloads the view's current page, while the
	 * reload button goes through loadCurrentUrl, which re-arms injection and may resend the
	 * headers.
	 */
	@Override
	public void onClick(View button) {
		if (button.equals(forwardButton)) {
			webView.goForward();
		}

		if (button.equals(backButton)) {
			webView.goBack();
		} else if (button.equals(refreshButton)) {
			webView.reload();
		} else if (button.equals(closeButton)) {
			finish();
		} else if (button.equals(reloadButton)) {
			loadCurrentUrl();
		}
	}

	/**
	 * Requires intent extras that contain url; every other extra is optional. The client is set
	 * before the first load, and setup is called after all configuration, just before
	 * loadCurrentUrl.
	 */
	@SuppressLint({ "JavascriptInterface", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_webview);

		rootLayout = (LinearLayout) this.findViewById(IdResources.root_layout);
		navigation = (BCNavigation) this.findViewById(IdResources.navigation);
		closeButton = (Button) this.findViewById(IdResources.close_button);
		if (closeButton != null) {
			closeButton.setOnClickListener(this);
		}
		reloadButton = (Button) this.findViewById(IdResources.reload_button);
		if (reloadButton != null) {
			reloadButton.setOnClickListener(this);
		}

		webView = (BCWebView) this.findViewById(IdResources.web_view);
		webView.setWebViewClient(new WebViewActivityClient(this));

		webContainer = (RelativeLayout) findViewById(IdResources.web_container);

		Intent intent = this.getIntent();
		url = (String) intent.getExtras().get("url");
		if (intent.getExtras().containsKey("additionalHttpHeaders")) {
			additionalHeaders = (HashMap) intent.getExtras().get("additionalHttpHeaders");
		}
		if (intent.getExtras().containsKey("title")) {
			title = (String) intent.getExtras().get("title");
			// title is now non-null, so this and every later updateTitle show this text instead of
			// page titles.
			updateTitle(title);
		}
		if (intent.getExtras().containsKey("css")) {
			css = (String) intent.getExtras().get("css");
		}
		if (intent.getExtras().containsKey("js")) {
			js = (String) intent.getExtras().get("js");
		}
		/****** 支持左右滑动手势开始 ************/

		// 手势View，按设置放在左侧或右侧，或隐藏
		View downloaderView = this.findViewById(IdResources.downloader_view);
		RelativeLayout.LayoutParams downloaderViewLayoutParams = (RelativeLayout.LayoutParams) downloaderView.getLayoutParams();

		// Scroll mode 0 pins the gesture view to the left edge and mode 2 pins it to the right,
		// and both turn off the vertical scrollbar. Mode 1 hides the gesture view and turns the
		// scrollbar on. Any other value leaves the layout as inflated and sets no gesture view.
		switch (AppSettings.getInstance().getScrollMode()) {
		default:
			break;
		case 0:
			webView.setVerticalScrollBarEnabled(false);
			// Setting the opposite rule to 0 removes it, in case the layout already aligned the
			// view to the other side.
			downloaderViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			downloaderViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			downloaderView.setLayoutParams(downloaderViewLayoutParams);

			webView.setGestureView(downloaderView);
			break;
		case 2:
			webView.setVerticalScrollBarEnabled(false);
			downloaderViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			downloaderViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			downloaderView.setLayoutParams(downloaderViewLayoutParams);

			webView.setGestureView(downloaderView);
			break;
		case 1:
			downloaderView.setVisibility(View.GONE);
			webView.setVerticalScrollBarEnabled(true);
			break;
		}

		/****** 支持左右滑动手势结束 ************/

		webView.getSettings().setJavaScriptEnabled(true);
		// Below API 17 a bridge exposes every public method to any page loaded here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The activity itself is exposed to page scripts under the name Android;
			// releaseResources removes that name again.
			webView.addJavascriptInterface(this, "Android");
		}
		webView.requestFocus(View.FOCUS_DOWN);

		bottomToolBar = (LinearLayout) findViewById(IdResources.bottom_toolbar);
		// The toolbar is removed only when disableBottomToolBar is present and true; otherwise the
		// buttons are wired. For example, when the key is absent the inner test yields true and
		// its negation is false, so the else branch runs.
		if (bottomToolBar != null && !(getIntent().getExtras().containsKey("disableBottomToolBar")
				? !(Boolean) getIntent().getExtras().get("disableBottomToolBar") : true)) {
			rootLayout.removeView(bottomToolBar);
			bottomToolBar.setVisibility(View.GONE);
		} else {
			forwardButton = (ImageButton) this.findViewById(IdResources.forward_button);
			forwardButton.setClickable(true);
			forwardButton.setOnClickListener(this);
			backButton = (ImageButton) this.findViewById(IdResources.back_button);
			backButton.setClickable(true);
			backButton.setOnClickListener(this);
			refreshButton = (ImageButton) this.findViewById(IdResources.refresh_button);
			refreshButton.setClickable(true);
			refreshButton.setOnClickListener(this);
		}

		webView.setup();

		loadCurrentUrl();
	}

	/**
	 * Returns true, consuming every touch delivered to it, so a view using this listener does not
	 * process those touches itself.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
