/*
 * TopicAdapter's load-more row shows its loading label only in LOADING_MORE.
 */
package com.zenmenix.bbsframework.adapter;

/**
 * What a topic list is loading: nothing, page 1 again, or the next page.
 */
public enum LoadState {
	IDLE, REFRESHING, LOADING_MORE
}
