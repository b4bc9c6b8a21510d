/*
 * Holds a parsed page's urls and page numbers; refresh() normalizes the numbers, and clear()
 * empties everything for reuse.
 */
package com.zenmenix.bbsframework.data.model;

import java.io.Serializable;

/**
 * Paging of a parsed page: where it came from, which page it is of how many, and the next one.
 */
public class ParseResult implements Serializable {
	private String url;
	private String sourceUrl;
	private String nextUrl;
	private int currentPage;
	private int pageCount;

	/**
	 * Keeps the page within the count: the current page is at least 1 and the count at least the
	 * current page.
	 */
	public final void refresh() {
		// Example: current 0 and count 0 become 1 and 1; current 3 with count 2 becomes 3 of 3.
		currentPage = Math.max(1, currentPage);
		pageCount = Math.max(pageCount, currentPage);
	}

	public final void clear() {
		url = null;
		sourceUrl = null;
		nextUrl = null;
		// After clear() both page numbers are 0 until refresh() lifts them.
		currentPage = 0;
		pageCount = 0;
	}

	/**
	 * The url of page n when this result knows it: the current one or the next one.
	 */
	public String getPageUrl(int n) {
		if (n == currentPage) {
			return url;
		}
		// With current page 2, n = 2 gives url, n = 3 gives nextUrl, and n = 1 or 4 gives null,
		// since no other urls are kept.
		return n == currentPage + 1 ? nextUrl : null;
	}

	public String getNextPageUrl() {
		return nextUrl;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String value) {
		url = value;
	}

	public final String getSourceUrl() {
		return sourceUrl;
	}

	public final void setSourceUrl(String value) {
		sourceUrl = value;
	}

	public final String getNextUrl() {
		return nextUrl;
	}

	public final void setNextUrl(String value) {
		nextUrl = value;
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	public final void setCurrentPage(int value) {
		currentPage = value;
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final void setPageCount(int value) {
		pageCount = value;
	}
}
