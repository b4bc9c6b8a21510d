/*
 * Base for page parsers: it holds the base URL of the page being parsed and turns relative links
 * into absolute ones against it. reset clears only the base URL, and subclasses extend it.
 */
package com.zenmenix.bbsframework.parser;

import java.net.MalformedURLException;
import java.net.URL;

public class BaseParser {
	private int pageCount = 0;
	private String baseUrl;

	/**
	 * Resolves url against baseUrl and drops any fragment, so "img/a.png#top" becomes a.png in the
	 * base page's directory. It returns null if either URL is malformed.
	 */
	private static String resolveUrl(String baseUrl, String url) {
		URL baseURL = null;
		String absURL = null;
		try {
			baseURL = new URL(baseUrl);
			absURL = new URL(baseURL, url).toExternalForm();
		} catch (MalformedURLException e) {
		}

		if (absURL != null && absURL.indexOf("#") != -1)
			absURL = absURL.replaceAll("^(.+?)#.*?$", "$1");
		return absURL;
	}

	public void reset() {
		this.baseUrl = null;
	}

	public final void setPageCount(int value) {
		this.pageCount = value;
	}


	public final void setBaseUrl(String value) {
		this.baseUrl = value;
	}

	public final String absoluteUrl(final String url) {
		if (url != null && this.baseUrl != null) {
			if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))
				return url;
			return resolveUrl(baseUrl, url);
		}
		return url;
	}


	public final String getBaseUrl() {
		return this.baseUrl;
	}

}
