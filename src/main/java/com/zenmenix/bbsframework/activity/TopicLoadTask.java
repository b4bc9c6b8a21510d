package com.zenmenix.bbsframework.activity;

import com.zenmenix.bbsframework.common.LoadState;
import com.zenmenix.bbsframework.data.task.BackgroundTask;

final class TopicLoadTask extends BackgroundTask {
   public TopicLoadTask(BBSTopicActivity topicActivity) {
	   super(topicActivity);
   }

   @Override
   protected final Object doInBackground(Object obj, Object[] params) {
      BBSTopicActivity activity = (BBSTopicActivity)obj;
      String[] urls = (String[])params;
      Object result;
      if(activity.presenter == null) {
         result = null;
      } else {
         String url = urls[0];
         TopicLoadResult loadResult = new TopicLoadResult((byte) 0);
         activity.presenter.setPage(activity.page);
         loadResult.threads = activity.presenter.loadTopics(url);
         loadResult.pageInfo = activity.presenter.getPageInfo();
         if(activity.listState.getLoadState() == LoadState.REFRESH) {
            loadResult.extraItems = activity.presenter.getExtraItems();
         }
         result = loadResult;
      }
      return result;
   }

   @Override
   protected final void onPreExecute(Object obj) {
   }

   @Override
   protected final void onPostExecute(Object obj, Object result) {
      BBSTopicActivity activity = (BBSTopicActivity)obj;
      TopicLoadResult loadResult = (TopicLoadResult)result;
      if(loadResult != null && loadResult.threads != null && loadResult.threads.size() > 0) {
         activity.pageInfo = loadResult.pageInfo;
         if(activity.listState.getLoadState() == LoadState.REFRESH) {
            activity.topics.clear();
            activity.refreshView.finishRefresh();
         }

         if(activity.extraItems == null || activity.extraItems.size() <= 0) {
            activity.extraItems = loadResult.extraItems;
            activity.showExtraItems();
         }

         activity.listState.setHasMore(activity.pageInfo != null && activity.pageInfo.getNextUrl() != null);
         if(loadResult.threads != null && loadResult.threads.size() > 0) {
            activity.topics.addAll(loadResult.threads);
         }

         BBSTopicActivity.access$900(activity);
         activity.listState.setLoadState(LoadState.NORMAL);
         activity.listView.invalidateViews();
         loadResult.threads = null;
         loadResult.extraItems = null;
         loadResult.pageInfo = null;
      } else {
         activity.showMessage("获取帖子列表失败，请下拉再次刷新试试。");
         activity.refreshView.finishRefresh();
      }

   }
}
