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
			BBSThreadActivity.access$2100(activity);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = false;
		BBSThreadActivity activity = (BBSThreadActivity) this.activityRef.get();
		if (activity != null) {
			if (url.equalsIgnoreCase("http://next/")) {
				BBSThreadActivity.access$300(activity, activity.currentPage + 1);
				handled = true;
			} else if (url.equalsIgnoreCase("http://prev/")) {
				BBSThreadActivity.access$300(activity, activity.currentPage - 1);
				handled = true;
			} else if (url.equalsIgnoreCase("http://back/")) {
				activity.finish();
				handled = true;
			} else if (url.equalsIgnoreCase("http://last/")) {
				BBSThreadActivity.access$300(activity, activity.totalPages);
				handled = true;
			} else if (url.equalsIgnoreCase("http://first/")) {
				BBSThreadActivity.access$300(activity, 1);
				handled = true;
			} else if (url.equalsIgnoreCase("http://refresh/")) {
				BBSThreadActivity.access$800(activity, activity.currentUrl);
				handled = true;
			} else if (url.startsWith("http://reply_")) {
				int replyIndex = Integer.parseInt(
						url.replace("http://reply_", "")
						.replace("/", ""));
				BBSThreadActivity.access$1300(activity, replyIndex);
				handled = true;
			} else if (url.startsWith("http://weborg/")) {
				activity.openInBrowser();
				handled = true;
			} else {
				if (url.startsWith("http://toguser/")) {
					activity.showAuthorOnly = !activity.showAuthorOnly;
					activity.toggleAuthorMode();
					handled = true;
				}
				else if (url.startsWith("http://share/")) {
					activity.shareThread();
					handled = true;
				}
				else if (url.startsWith("http://clickads_gdt/")) {
					BBSThreadActivity.access$2600(activity);
					handled = true;
				}
			}

			if (handled) {
				activity.autoHideHandler.removeMessages(0);
			}
		}
		return true;
	}
}
