/*
 * Re-exports the app's view id resources as constants, so framework code can look up views through
 * this class rather than through R directly. The ids cover the navigation bars, the page and
 * toolbar buttons, the reply form, the settings and topic lists, and the web views of the thread
 * screen. Each constant holds the same int as its R.id field, so findViewById gives the same view
 * whichever name is used.
 */
package com.zenmenix.bbsframework;

import com.zenmenix.liba.R;

/**
 * The framework's names for the app's id resources.
 */
public final class IdResources {
	public static final int back_button = R.id.back_button;
	public static final int bottom_toolbar = R.id.bottom_toolbar;
	public static final int channelView = R.id.channelView;
	public static final int close_button = R.id.close_button;
	public static final int downloader_view = R.id.downloader_view;
	public static final int first_page_button = R.id.first_page_button;
	public static final int forward_button = R.id.forward_button;
	public static final int last_page_button = R.id.last_page_button;
	public static final int loading_text = R.id.loading_text;
	public static final int menu_button = R.id.menu_button;
	public static final int navBack = R.id.navBack;
	public static final int navFavorite = R.id.navFavorite;
	public static final int navSend = R.id.navSend;
	public static final int navTitle = R.id.navTitle;
	public static final int navigation = R.id.navigation;
	public static final int next_page_button = R.id.next_page_button;
	public static final int page_select_button = R.id.page_select_button;
	public static final int prev_page_button = R.id.prev_page_button;
	public static final int refresh_button = R.id.refresh_button;
	public static final int reload_button = R.id.reload_button;
	public static final int replyContent = R.id.replyContent;
	public static final int replyContentPanel = R.id.replyContentPanel;
	public static final int replyInfoPanel = R.id.replyInfoPanel;
	public static final int replyNavigation = R.id.replyNavigation;
	public static final int replyRoot = R.id.replyRoot;
	public static final int replyTitle = R.id.replyTitle;
	public static final int replyTitleLabel = R.id.replyTitleLabel;
	public static final int replyUserLabel = R.id.replyUserLabel;
	public static final int replyUserName = R.id.replyUserName;
	public static final int root_layout = R.id.root_layout;
	public static final int scroll_bar = R.id.scroll_bar;
	public static final int settingList = R.id.settingList;
	public static final int settingRoot = R.id.settingRoot;
	public static final int subTopicNavigation = R.id.subTopicNavigation;
	public static final int thread_root = R.id.thread_root;
	public static final int thread_web_view = R.id.thread_web_view;
	public static final int toolbar = R.id.toolbar;
	public static final int topicList = R.id.topicList;
	public static final int topicRoot = R.id.topicRoot;
	public static final int web_container = R.id.web_container;
	public static final int web_view = R.id.web_view;
}
