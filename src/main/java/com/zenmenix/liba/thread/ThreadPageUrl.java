/*
 * Builds a thread's page URLs from the board and thread numbers in its URL, so any page can be
 * reached by number.
 */
package com.zenmenix.liba.thread;

import android.util.Log;

import com.zenmenix.bbsframework.data.model.ParseResult;
import com.zenmenix.bbsframework.util.StringUtil;

public final class ThreadPageUrl extends ParseResult {
	@Override
	public final String getPageUrl(final int page) {
		String pageUrl;
		String threadUrl;
		String boardId;
		String threadId;
		if (this.getPageCount() == 0) {
			pageUrl = null;
		}
		else if (page > 0 && this.getUrl() != null) {
			threadUrl = this.getSourceUrl();
			if (threadUrl == null) {
				threadUrl = this.getUrl();
			}
			boardId = StringUtil.findGroup(threadUrl, "com/t_(\\d+)_(\\d+)", 1);
			threadId = StringUtil.findGroup(threadUrl, "com/t_(\\d+)_(\\d+)", 2);
			if (boardId != null && threadId != null) {
				pageUrl = String.format("http://www.libaclub.com/t_%s_%s_%d.htm", boardId, threadId, page);
				Log.i(this.getClass().getName(), pageUrl);
			}
			else {
				pageUrl = null;
			}
		}
		else {
			pageUrl = null;
		}
		return pageUrl;
	}

	@Override
	public final String getNextPageUrl() {
		return this.getPageUrl(super.getCurrentPage() + 1);
	}
}
