/*
 * Loads one page of a topic list and merges it into the activity's items. The background step
 * parses threads and page info, and parses sections only while the adapter is refreshing. The post
 * step replaces the list on refresh or appends to it otherwise, sets up channels once, updates
 * load-more and merges ads. An empty or failed parse shows a retry message and ends
 * pull-to-refresh.
 */
package com.zenmenix.bbsframework.activity;

import com.zenmenix.bbsframework.adapter.LoadState;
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
      if(activity.parser == null) {
         result = null;
      } else {
         String url = urls[0];
         TopicLoadResult loadResult = new TopicLoadResult();
         // The page number is given to the parser before parsePage runs.
         activity.parser.setPageCount(activity.page);
         loadResult.threads = activity.parser.parsePage(url);
         loadResult.pageInfo = activity.parser.parseResult();
         if(activity.adapter.getLoadState() == LoadState.REFRESHING) {
            loadResult.sections = activity.parser.parseReplies();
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
         activity.parseResult = loadResult.pageInfo;
         if(activity.adapter.getLoadState() == LoadState.REFRESHING) {
            // A refresh replaces the list, so the old items are cleared before the new threads are
            // appended.
            activity.items.clear();
            activity.refreshListView.onRefreshComplete();
         }

         // Sections are taken only while the activity has none, so channels are set up once.
         if(activity.sections == null || activity.sections.size() <= 0) {
            activity.sections = loadResult.sections;
            activity.setupChannels();
         }

         // Load-more stays enabled only while the page info has a next URL.
         activity.adapter.setLoadMoreEnabled(activity.parseResult != null && activity.parseResult.getNextUrl() != null);
         if(loadResult.threads != null && loadResult.threads.size() > 0) {
            activity.items.addAll(loadResult.threads);
         }

         activity.mergeAds();
         activity.adapter.setLoadState(LoadState.IDLE);
         activity.listView.invalidateViews();
         loadResult.threads = null;
         loadResult.sections = null;
         loadResult.pageInfo = null;
      } else {
         activity.showMessage("获取帖子列表失败，请下拉再次刷新试试。");
         activity.refreshListView.onRefreshComplete();
      }

   }
}
