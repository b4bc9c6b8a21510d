/*
 * Base for parsers of thread content. It carries cancellation state, request parameters, paging
 * fields and the list of image URLs collected from the page. processImages rewrites every img in a
 * parsed element. It either keeps a chosen source or, when allowImageLoad is false, swaps the
 * image for a tap-to-show link. Subclasses override isImageUrl, allowImageLoad and
 * getImageAttributes to steer this.
 */
package com.zenmenix.bbsframework.parser;

import android.util.Log;

import com.zenmenix.bbsframework.data.model.Board;
import com.zenmenix.bbsframework.data.model.ParseResult;
import com.zenmenix.bbsframework.update.CancelException;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ContentParser extends BaseParser {
	public Board source;
	public String threadTitle;
	public ParseResult pageInfo;
	private boolean cancelled;

	/**
	 * Raw map set and read by callers; this class itself never reads it.
	 */
	private Map params;

	// 图片列表
	ArrayList images;

	public Boolean lazyLoad = false;

	// 当前页数
	public int currentPage;
	// 总页数
	public int maxPages;

 	public ContentParser() {
	}

	public ArrayList parseList(String url) {
		return null;
	}

	@Override
	public final void reset() {
		// Clears the base URL and cancel flag, then empties and drops the image list so the next
		// page starts with none.
		super.reset();
		cancelled = false;
		clearImages();
		this.images = null;
		this.source = null;
	}

	/**
	 * Only sets a flag; parsing stops at the next checkCancelled call, which long-running parse
	 * code must call itself.
	 */
	public final void cancel() {
		cancelled = true;
		Log.i(getClass().getName(), "Cancel Parser");
	}

	public final void checkCancelled() throws CancelException {
		if (cancelled) {
			throw new CancelException();
		}
	}

	public final void setParams(Map params) {
		this.params = params;
	}

	public final Map getParams() {
		return this.params;
	}

	public Boolean isImageUrl(String value) {
		return false;
	}

	public Boolean allowImageLoad() {
		return true;
	}

	public final ArrayList getImages() {
		return images;
	}

	public final void clearImages() {
		if (images != null) {
			images.clear();
		}
	}

	public ArrayList getImageAttributes() {
		return new ArrayList();
	}

	/**
	 * All iframes are removed first. For each img, inline onload and style are stripped, and an
	 * onerror handler hides the image if it fails to load.
	 */
	public final void processImages(Element content) {
		content.select("iframe").remove();
		Elements imgs = content.select("img");
		ArrayList attrs = this.getImageAttributes();
		for (Element img : imgs) {
			img.removeAttr("onload");
			img.removeAttr("style");
			img.attr("onerror", "this.style.display='none'");

			String originalSrc = img.attr("src");
			String src = originalSrc;
			// The original src is kept in bc_org_src only when it is longer than four characters.
			if (originalSrc != null && originalSrc.length() > 4) {
				img.attr("bc_org_src", originalSrc);
			}
			// 取属性列表中第一个非空的图片地址，没有则使用src
			for (Object attr : attrs) {
				String attrSrc = img.attr((String) attr);
				if (attrSrc != null && attrSrc.length() > 0) {
					src = attrSrc;
					break;
				}
			}
			if (src != null && src.length() > 0) {
				boolean isImage = isImageUrl(src);
				// URLs that isImageUrl rejects are collected; with the default isImageUrl
				// returning false, every non-empty source is added, duplicates included.
				if (!isImage && src != null) {
					if (images == null) {
						images = new ArrayList();
					}
					images.add(src);
				}
				// 如果不允许加载图片的情况下，我们用文字链接来替换理图片
				if (!this.allowImageLoad() && !isImage) {
					img.attr("src", "none");
					img.attr("original", src);
					String id = UUID.randomUUID().toString();
					img.attr("id", id);
					img.before(String.format(Locale.PRC, "<a class=\"append\" href=\"http://showimg/%s\"  onclick=\"displayImage(this);\" >图片设置不下载，请点击查看</a>", id));
				} else {
					// 设置src
					img.attr("src", src);
				}
			}

		}
	}
}
