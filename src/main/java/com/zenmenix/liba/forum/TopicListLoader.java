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
		
		Document parse = null;
		try {
			final Connection.Response execute = Jsoup.connect(baseUrl).userAgent(LibaClubClient.getUserAgent()).referrer(LibaClubClient.getSiteUrl()).followRedirects(true).execute();
			if (execute != null) {
				parse = execute.parse();
			}
			if (parse != null) {
				this.nextPage = null;
				final Element first = HtmlUtil.selectFirst(parse, "div.ui-crumbs-more>a.fn-link");
				if (first != null) {
					final String absoluteUrl = this.absoluteUrl(first.absUrl("href"));
					this.nextPage = new ParseResult();
					this.nextPage.setNextUrl(absoluteUrl);
					this.nextPage.setSourceUrl(this.getBaseUrl());
				}
				final Elements select = parse.select("ul.ui-list>li");
				if (select != null) {
					for (final Element element : select) {
						final Element first2 = HtmlUtil.selectFirst(element, "div>a.fn-highlight");
						final Element first3 = HtmlUtil.selectFirst(element, "div.ui-list-item-click>span");
						final Element first4 = HtmlUtil.selectFirst(element, "div.ui-list-item-click");
						final Element first5 = HtmlUtil.selectFirst(element, "div.ui-list-item-author");
						final Element first6 = HtmlUtil.selectFirst(element, "div.ui-list-item-reply");
						final Element first7 = HtmlUtil.selectFirst(element, "div.ui-list-item-author>a");
						// Rows without a title link are skipped.
						if (first2 == null || first2.text() == null || first2.absUrl("href") == null) {
							continue;
						}
						// 主题信息
						final PostSummary postSummary = new PostSummary();
						postSummary.setTitle(first2.text());
						postSummary.setUrl(first2.absUrl("href"));

						if (first3 != null) {
							final String text = first3.text();
							if (text != null) {
								// The reply count comes from the span. The click count below uses
								// ownText of the enclosing div, which leaves out the span's text,
								// so the two numbers don't mix.
								postSummary.setReplyCount(StringUtil.findGroup(text, "(\\d+)", 1));
							}
						}
						// 点击数
						if (first4 != null) {
							final String ownText = first4.ownText();
							if (ownText != null) {
								postSummary.setClickCount(StringUtil.findGroup(ownText, "(\\d+)", 1));
							}
						}
						// 回复信息
						if (first6 != null) {
							final String ownText2 = first6.ownText();
							if (ownText2 != null) {
								postSummary.setReplyInfo(ownText2);
							}
						}
						if (first5 != null) {
							final String ownText3 = first5.ownText();
							if (ownText3 != null) {
								postSummary.setAuthorInfo(ownText3);
							}
						}
						if (first7 != null) {
							postSummary.setAuthorName(first7.text());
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
