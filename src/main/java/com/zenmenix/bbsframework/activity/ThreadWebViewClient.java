/*
 * Intercepts every link in the thread page and treats fixed pseudo-URLs as commands for the weakly
 * held activity, such as paging, replying, sharing or switching author-only mode. After each
 * finished page it applies the font size and then calls loadInitialPage.
 */
package com.zenmenix.bbsframework.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

final class ThreadWebViewClient extends WebViewClient {
	protected WeakReference activityRef;

	public ThreadWebViewClient(BBSThreadActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	public final void onPageFinished(WebView view, String url) {
		BBSThreadActivity activity = (BBSThreadActivity) this.activityRef.get();
		if (activity != null) {
			activity.applyFontSize();
			activity.loadInitialPage();
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Always returns true, so the view never navigates by itself and unmatched URLs are
		// dropped. Exact commands match case-insensitively and need the trailing slash; the rest
		// match by prefix.
		boolean handled = false;
		BBSThreadActivity activity = (BBSThreadActivity) this.activityRef.get();
		if (activity != null) {
			if (url.equalsIgnoreCase("http://next/")) {
				activity.gotoPage(activity.currentPage + 1);
				handled = true;
			} else if (url.equalsIgnoreCase("http://prev/")) {
				activity.gotoPage(activity.currentPage - 1);
				handled = true;
			} else if (url.equalsIgnoreCase("http://back/")) {
				activity.finish();
				handled = true;
			} else if (url.equalsIgnoreCase("http://last/")) {
				activity.gotoPage(activity.totalPages);
				handled = true;
			} else if (url.equalsIgnoreCase("http://first/")) {
				activity.gotoPage(1);
				handled = true;
			} else if (url.equalsIgnoreCase("http://refresh/")) {
				activity.loadThreadPage(activity.currentUrl);
				handled = true;
			} else if (url.startsWith("http://reply_")) {
				int replyIndex = Integer.parseInt(
						url.replace("http://reply_", "")
						.replace("/", ""));
				activity.replyTo(replyIndex);
				handled = true;
			} else if (url.startsWith("http://weborg/")) {
				activity.openInBrowser();
				handled = true;
			} else {
				if (url.startsWith("http://toguser/")) {
					// Flipped before toggleAuthorMode so that method sees the new mode.
					activity.showAuthorOnly = !activity.showAuthorOnly;
					activity.toggleAuthorMode();
					handled = true;
				}
				else if (url.startsWith("http://share/")) {
					activity.shareThread();
					handled = true;
				}
				else if (url.startsWith("http://clickads_gdt/")) {
					activity.clickNativeAd();
					handled = true;
				}
			}

			// A handled command cancels the toolbar toggle queued by the single-tap gesture.
			if (handled) {
				activity.autoHideHandler.removeMessages(0);
			}
		}
		return true;
	}
}
