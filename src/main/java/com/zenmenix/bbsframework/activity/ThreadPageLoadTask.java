package com.zenmenix.bbsframework.activity;

import java.util.ArrayList;
import java.util.Map;

import com.zenmenix.bbsframework.data.core.HistoryManager;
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
		if (activity.presenter == null) {
			records = null;
		} else {
			activity.presenter.setPage(activity.currentPage);
			records = activity.presenter.loadPage(url);
			if (records != null && records.size() > 0) {
				activity.pager = activity.presenter.pager;
				if (activity.pager != null) {
					activity.thread.setPagerLabel(activity.pager.getLabel());
					activity.thread.setPagerLink(activity.pager.getLink());
				}

				activity.pendingItems = activity.presenter.getPendingItems();
				activity.thread.setTitle(activity.presenter.title);
				activity.thread.setSubtitle(activity.presenter.subtitle);
				activity.currentPage = activity.presenter.pageInfo.getCurrentPage();
				activity.totalPages = activity.presenter.pageInfo.getTotalPages();
				activity.preVc = activity.presenter.preVc.booleanValue();
				activity.thread.setCurrentPage(activity.currentPage);
				Map extraInfo = activity.presenter.getExtraInfo();
				if (extraInfo != null) {
					activity.thread.setExtraInfo(extraInfo);
				}
				activity.thread.setUrl(url);
				HistoryManager.getInstance().add(activity.thread);
			}
		}
		return records;
	}

	@Override
	protected final void onPreExecute(Object obj) {
		BBSThreadActivity activity = (BBSThreadActivity) obj;
		String msg = String.format("正在下载第 %d 页...", activity.currentPage);
		activity.setProgress(msg);
	}

	@Override
	protected final void onPostExecute(Object obj, Object result) {
		BBSThreadActivity activity = (BBSThreadActivity) obj;
		ArrayList items = (ArrayList) result;
		if (items != null && items.size() > 0) {
			activity.updatePageUI(items);
		} else {
			activity.handleLoadFailure();
		}
		activity.hideProgress();
	}

	@Override
	protected final void onCancelled(Object obj) {
		BBSThreadActivity activity = (BBSThreadActivity) obj;
		activity.hideProgress();
		if (activity.presenter != null) {
			activity.presenter.cancel();
		}
	}
}
