/*
 * Holds one thread's list and paging data: parsers fill it through the setters, and lists and the
 * thread screen read it back. FavoriteManager and HistoryManager serialize whole Boards to keep
 * them. Several pairs of methods reach the same field: setAuthor and setAuthorName, getClickCount
 * and getViewCount, getPageCount and getMaxPages.
 */
package com.zenmenix.bbsframework.data.model;

import com.zenmenix.bbsframework.util.StringUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * A thread as lists show it and the thread screen reads it; a Board whose adData is set is an ad
 * row.
 */
public class Board implements Serializable {
	private String title;
	private String url;
	private String author;
	private String authorInfo;
	private String description;
	private String replyInfo;
	private Integer clickCount;
	private Integer replyCount;
	private int pageCount;
	private int currentPage;
	private String lastReadUrl;
	private int lastReadPage;
	private Map<String, String> params;
	/**
	 * Transient, so a Board read back from the favourites or history file always has null here and
	 * is no longer an ad row.
	 */
	private transient Object adData;

	/**
	 * Null stays null, meaning no count is known; any other text goes through StringUtil.toInt, so
	 * " 12 " gives 12 and "12k" gives 0.
	 */
	private static Integer toCount(String value) {
		return value == null ? null : Integer.valueOf(StringUtil.toInt(value));
	}

	/**
	 * The summary is the reply info text set by setReplyInfo; no separate field holds it.
	 */
	public String getSummary() {
		return replyInfo;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String value) {
		title = value;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String value) {
		url = value;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setAuthor(String value) {
		author = value;
	}

	public final void setAuthorName(String value) {
		author = value;
	}

	public final void setAuthorInfo(String value) {
		authorInfo = value;
	}

	public final String getDescription() {
		return description;
	}

	public final void setReplyInfo(String value) {
		replyInfo = value;
	}

	public final Integer getClickCount() {
		return clickCount;
	}

	public final Integer getViewCount() {
		return clickCount;
	}

	public final void setClickCount(String value) {
		clickCount = toCount(value);
	}

	public final Integer getReplyCount() {
		return replyCount;
	}

	public final void setReplyCount(String value) {
		replyCount = toCount(value);
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final int getMaxPages() {
		return pageCount;
	}

	public final void setPageCount(int value) {
		pageCount = value;
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	public final void setCurrentPage(int value) {
		currentPage = value;
	}

	public final String getLastReadUrl() {
		return lastReadUrl;
	}

	public final void setLastReadUrl(String value) {
		lastReadUrl = value;
	}

	public final int getLastReadPage() {
		return lastReadPage;
	}

	public final void setLastReadPage(int value) {
		lastReadPage = value;
	}

	public final Map<String, String> getParams() {
		return params;
	}

	/**
	 * Accepts any Map, so callers must put only String keys and values, because getParams hands
	 * the same map back typed as Map<String, String>.
	 */
	public final void setParams(Map value) {
		params = value;
	}

	public final Object getAdData() {
		return adData;
	}

	public final void setAdData(Object value) {
		adData = value;
	}
}
