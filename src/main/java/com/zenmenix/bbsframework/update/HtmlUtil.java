/*
 * Static helpers: one converts dp to pixels with the app's display density, and two return the
 * first element matching a CSS query, or null.
 */
package com.zenmenix.bbsframework.update;

import com.zenmenix.bbsframework.data.model.AppSettings;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class HtmlUtil {
	public static int dp2px(float dpValue) {
		final float scale = AppSettings.getInstance().getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Returns null for a null document or no match, so callers need not check the result list.
	 */
	public static Element selectFirst(Document doc, String cssQuery) {
		Element element = null;
		if (doc != null) {
			Elements elements = doc.select(cssQuery);
			if (elements != null && elements.size() > 0) {
				element = elements.get(0);
			}
		}
		return element;
	}

	public static Element selectFirst(Element element, String cssQuery) {
		Element ele = null;
		if (element != null) {
			Elements elements = element.select(cssQuery);
			if (elements != null && elements.size() > 0) {
				ele = elements.get(0);
			}
		}
		return ele;
	}
}
