/*
 * Downloads one page of a forum's topic list with jsoup and converts each row into a PostSummary,
 * while recording the link to the following page. parsePage sets the base URL, fetches and parses
 * the page, replaces nextPage from the crumbs area and builds the summaries. parseResult returns
 * that nextPage, so it reflects the most recent parsePage.
 */
package com.zenmenix.liba.forum;

import com.zenmenix.bbsframework.data.model.ParseResult;
import com.zenmenix.bbsframework.parser.DetailParser;
import com.zenmenix.bbsframework.update.HtmlUtil;
import com.zenmenix.bbsframework.util.StringUtil;
import com.zenmenix.liba.application.LibaClubClient;
import com.zenmenix.liba.thread.PostSummary;

import java.util.ArrayList;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Parses a forum's topic list into PostSummary items. nextPage is set when the crumbs "more" link
 * exists and cleared for a page without it, so the last page reports no next page.
 */
public final class TopicListLoader extends DetailParser {
	/**
	 * This value is replaced only after a page has been parsed. A request that throws first leaves
	 * the previous page's value, and parseResult then returns it.
	 */
	private ParseResult nextPage = null;
	private Element titleElement = null;

	@Override
	public final ParseResult parseResult() {
		return this.nextPage;
	}

	@Override
	public final ArrayList parsePage(final String baseUrl) {
		final ArrayList<PostSummary> list = new ArrayList<PostSummary>();
		this.setBaseUrl(baseUrl);
		
		Document document = null;
		try {
			// Redirects are followed. Any failed fetch, including a non-success status, throws
			// into the catch and yields an empty list.
			final Connection.Response response = Jsoup.connect(baseUrl).userAgent(LibaClubClient.getUserAgent()).referrer(LibaClubClient.getSiteUrl()).followRedirects(true).execute();
			if (response != null) {
				document = response.parse();
			}
			if (document != null) {
				this.nextPage = null;
				// The following page comes from the crumbs area's link rather than from a paging
				// bar.
				final Element nextLink = HtmlUtil.selectFirst(document, "div.ui-crumbs-more>a.fn-link");
				if (nextLink != null) {
					final String absoluteUrl = this.absoluteUrl(nextLink.absUrl("href"));
					this.nextPage = new ParseResult();
					this.nextPage.setNextUrl(absoluteUrl);
					this.nextPage.setSourceUrl(this.getBaseUrl());
				}
				// Matches ul elements whose class list contains the token ui-list. The title is an
				// a.fn-highlight directly inside any child div of the row.
				final Elements rows = document.select("ul.ui-list>li");
				if (rows != null) {
					for (final Element element : rows) {
						final Element titleLink = HtmlUtil.selectFirst(element, "div>a.fn-highlight");
						final Element replyCountElement = HtmlUtil.selectFirst(element, "div.ui-list-item-click>span");
						final Element clickCountElement = HtmlUtil.selectFirst(element, "div.ui-list-item-click");
						final Element authorInfoElement = HtmlUtil.selectFirst(element, "div.ui-list-item-author");
						final Element replyInfoElement = HtmlUtil.selectFirst(element, "div.ui-list-item-reply");
						final Element authorLink = HtmlUtil.selectFirst(element, "div.ui-list-item-author>a");
						// Rows without a title link are dropped. All later fields are optional.
						if (titleLink == null || titleLink.text() == null || titleLink.absUrl("href") == null) {
							continue;
						}
						// 主题信息
						final PostSummary postSummary = new PostSummary();
						postSummary.setTitle(titleLink.text());
						postSummary.setUrl(titleLink.absUrl("href"));

						if (replyCountElement != null) {
							final String text = replyCountElement.text();
							if (text != null) {
								postSummary.setReplyCount(StringUtil.findGroup(text, "(\\d+)", 1));
							}
						}
						// 点击数
						if (clickCountElement != null) {
							// ownText skips the child span that holds the reply count. For "1024
							// <span>35</span>" the click count is "1024".
							final String ownText = clickCountElement.ownText();
							if (ownText != null) {
								postSummary.setClickCount(StringUtil.findGroup(ownText, "(\\d+)", 1));
							}
						}
						// 回复信息
						if (replyInfoElement != null) {
							final String replyInfo = replyInfoElement.ownText();
							if (replyInfo != null) {
								postSummary.setReplyInfo(replyInfo);
							}
						}
						if (authorInfoElement != null) {
							final String authorInfo = authorInfoElement.ownText();
							if (authorInfo != null) {
								postSummary.setAuthorInfo(authorInfo);
							}
						}
						if (authorLink != null) {
							postSummary.setAuthorName(authorLink.text());
						}
						list.add(postSummary); // 添加到列表
					}
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}

}
