/*
 * Fetches and parses one page of a thread, then renders it or shows an error. The background step
 * copies page data, images and title from the parser into the activity and records the thread in
 * history, but only when the parse yields records. The post step uses the same test to choose
 * between renderPosts and showLoadError.
 */
package com.zenmenix.bbsframework.activity;

import java.util.ArrayList;
import java.util.Map;

import com.zenmenix.bbsframework.data.model.HistoryManager;
import com.zenmenix.bbsframework.data.task.BackgroundTask;

final class ThreadPageLoadTask extends BackgroundTask {
	public ThreadPageLoadTask(BBSThreadActivity activity) {
		super(activity);
	}

	@Override
	protected final Object doInBackground(Object obj, Object[] params) {
		BBSThreadActivity activity = (BBSThreadActivity) obj;
		String url = ((String[]) params)[0];
		ArrayList records = null;
		if (activity.parser == null) {
			records = null;
		} else {
			// The parser is given the requested page before parsing, and currentPage is then
			// replaced by the page it reports; for example, a request for 5 that the parser
			// reports as 4 leaves currentPage at 4.
			activity.parser.setPageCount(activity.currentPage);
			records = activity.parser.parseList(url);
			if (records != null && records.size() > 0) {
				activity.pager = activity.parser.pageInfo;

				activity.images = activity.parser.getImages();
				activity.thread.setTitle(activity.parser.threadTitle);
				activity.currentPage = activity.parser.pageInfo.getCurrentPage();
				activity.totalPages = activity.parser.pageInfo.getPageCount();
				activity.thread.setCurrentPage(activity.currentPage);
				activity.thread.setPageCount(activity.totalPages);
				Map extraInfo = activity.parser.getParams();
				if (extraInfo != null) {
					activity.thread.setParams(extraInfo);
				}
				activity.thread.setLastReadUrl(url);
				activity.thread.setLastReadPage(activity.currentPage);
				HistoryManager.getInstance().addHistory(activity.thread);
			}
		}
		return records;
	}

	@Override
	protected final void onPreExecute(Object obj) {
		BBSThreadActivity activity = (BBSThreadActivity) obj;
		String msg = String.format("正在下载第 %d 页...", activity.currentPage);
		activity.showLoading(msg);
	}

	@Override
	protected final void onPostExecute(Object obj, Object result) {
		BBSThreadActivity activity = (BBSThreadActivity) obj;
		ArrayList items = (ArrayList) result;
		if (items != null && items.size() > 0) {
			activity.renderPosts(items);
		} else {
			activity.showLoadError();
		}
		// Loading is hidden on both the success and the error path.
		activity.hideLoading();
	}

	/**
	 * On cancel, the loading message is hidden and the parser is told to stop.
	 */
	@Override
	protected final void onCancelled(Object obj) {
		BBSThreadActivity activity = (BBSThreadActivity) obj;
		activity.hideLoading();
		if (activity.parser != null) {
			activity.parser.cancel();
		}
	}
}
