/*
 * Loads one page of a forum thread and converts it into Post objects plus the page's side data.
 * parseList fetches the page, sending the client's cookies when it has them. It hands the body to
 * parsePosts and then gathers the reply form's inputs into params. parsePosts fills pageInfo with
 * a ThreadPageUrl, reads the title and builds one Post per topic block, cleaning each post's
 * markup before its images are processed. checkCancelled runs between steps, and a cancellation or
 * any other error makes parseList return null.
 */
package com.zenmenix.liba.forum;

import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.bbsframework.data.model.Post;
import com.zenmenix.bbsframework.parser.ContentParser;
import com.zenmenix.bbsframework.update.CancelException;
import com.zenmenix.bbsframework.update.HtmlUtil;
import com.zenmenix.bbsframework.util.StringUtil;
import com.zenmenix.liba.application.LibaClubClient;
import com.zenmenix.liba.thread.ThreadPageUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;

/**
 * Turns a thread page into Post objects. It stores paging data in pageInfo, the title in
 * threadTitle and the reply-form inputs in params.
 */
public final class ThreadPageLoader extends ContentParser
{
    /**
     * Set by parseList and cleared in its finally block. No page is held between calls, and the
     * null check after fetching sees only this call's result.
     */
    private Document document;

    /**
     * The markup kept of a post: plain formatting, the font tag, classes and an image's file.
     */
    private static final Safelist POST_MARKUP = Safelist.relaxed().addTags("font").addAttributes("font", "size", "color")
            .addAttributes(":all", "class").addAttributes("img", "file");
    
    /**
     * Returns null when the page has no topic blocks; otherwise it returns one Post per block that
     * has an author link. pageInfo starts as page 1 of 1, with this page's URL as both URL and
     * source, and the paging bar only replaces those values.
     */
    private ArrayList parsePosts(final Element element) throws CancelException {
        ArrayList list = null;
        this.checkCancelled();
        final ThreadPageUrl result = new ThreadPageUrl();
        result.setCurrentPage(1);
        result.setPageCount(1);
        result.setUrl(this.getBaseUrl());
        result.setSourceUrl(this.getBaseUrl());
        result.refresh();
        if (element != null) {
            final Elements pageLinks = element.select("div[class*=ui-paging]>a");
            if (pageLinks != null) {
                // maxPage starts at 0, so a bar with no numbered links leaves the default count of
                // 1. Links to pages 2, 3 and 9 give a count of 9.
                int maxPage = 0;
                for (final Element link : pageLinks) {
                    final String absUrl = link.absUrl("href");
                    if (absUrl != null) {
                        // The page number is the third number of a t_board_thread_page link, so
                        // t_113_4567_7 gives "7". A link not in that form falls back to its text,
                        // and text without digits is skipped.
                        String pageText = StringUtil.findGroup(absUrl, "com/t_(\\d+)_(\\d+)_(\\d+)", 3);
                        if (pageText == null) {
                            pageText = link.text();
                        }
                        if (pageText != null) {
                            final String pageNumber = StringUtil.findGroup(pageText, "(\\d+)", 1);
                            if (pageNumber != null) {
                                maxPage = Math.max(maxPage, StringUtil.toInt(pageNumber));
                            }
                        }
                    }
                }
                // The largest page that a paging link leads to is the page count.
                if (maxPage > 0) {
                    result.setPageCount(maxPage);
                }
            }
            // The current page is the first number in the highlighted span of the paging info.
            // Without that span it stays 1.
            final Element highlight = HtmlUtil.selectFirst(element, "div[class*=ui-paging]>span[class*=ui-paging-info]>span.fn-highlight");
            if (highlight != null) {
                final String highlightText = highlight.text();
                if (highlightText != null) {
                    final String currentPage = StringUtil.findGroup(highlightText, "(\\d+)", 1);
                    if (currentPage != null) {
                        result.setCurrentPage(StringUtil.toInt(currentPage));
                    }
                }
            }
            // Stored on the result, but ThreadPageUrl.getNextPageUrl builds its URL from the
            // current page instead of reading this value.
            final Element nextLink = HtmlUtil.selectFirst(element, "div[class*=ui-paging]>a.ui-paging-next");
            if (nextLink != null) {
                result.setNextUrl(this.absoluteUrl(nextLink.absUrl("href")));
            }
        }
        // pageInfo is assigned before any post is read, so it is updated even when the page has no
        // posts or a cancellation follows.
        this.pageInfo = result;
        this.checkCancelled();
        final Element titleElement = HtmlUtil.selectFirst(element, "div.ui-box-head>h1");
        if (titleElement != null) {
            // The title is optional. Any failure reading it is ignored, and threadTitle keeps its
            // earlier value.
            try {
                final String title = titleElement.text();
                if (title != null) {
                    this.threadTitle = title;
                }
            }
            catch (Exception ex) {}
        }
        // With no topic blocks the list stays null, and parseList passes that on; this is the same
        // value parseList returns on failure.
        final Elements topics = element.select("div.ui-box-content>div.ui-topic");
        if (topics != null && !topics.isEmpty()) {
            list = new ArrayList<Post>();
            for (final Element topicElement : topics) {
                this.checkCancelled();
                boolean isFloorOwner = false;
                String content = "";
                // The footer label decides the floor. A label containing 楼主 sets isFloorOwner and
                // leaves floor null. Otherwise 第(\d+)楼 gives the number, so 第12楼 gives "12". A
                // missing label or a text with no match leaves floor null.
                final Elements floorElements = topicElement.select("div.ui-topic-foot span.ui-dropdown-self");
                String floor;
                if (floorElements != null && floorElements.size() > 0) {
                    final String ownText = floorElements.first().ownText();
                    if (ownText != null) {
                        if (ownText.contains("楼主")) {
                            isFloorOwner = true;
                            floor = null;
                        }
                        else {
                            floor = StringUtil.findGroup(ownText, "第(\\d+)楼", 1);
                        }
                    }
                    else {
                        floor = null;
                    }
                }
                else {
                    floor = null;
                }
                final Element authorElement = HtmlUtil.selectFirst(topicElement, "div.ui-topic-author a.ui-topic-author-name");
                String authorId;
                String authorName;
                String authorUrl;
                if (authorElement != null) {
                    // authorId is the first run of digits that follows a slash in the author
                    // link's absolute URL.
                    authorName = authorElement.text();
                    authorUrl = authorElement.absUrl("href");
                    authorId = StringUtil.findGroup(authorUrl, "/(\\d+)", 1);
                }
                else {
                    authorUrl = null;
                    authorId = null;
                    authorName = null;
                }
                // A topic block without an author link produces no Post at all.
                if (authorName != null) {
                    final Element dateElement = HtmlUtil.selectFirst(topicElement, "div.ui-topic-operate>div.fn-left");
                    final Element updatedElement = HtmlUtil.selectFirst(topicElement, "div.ui-topic-float>div.ui-topic-updated");
                    // The date is the operate area's text when that element exists. Otherwise it
                    // is the first year-month-day hour:minute run found in the updated note, and
                    // null when neither element is present.
                    final String date = dateElement != null ? dateElement.text()
                            : updatedElement != null
                            ? StringUtil.findGroup(updatedElement.text(), "(\\d{1,4}-\\d{1,2}-\\d{1,2}\\s*\\d{1,2}:\\d{1,2})", 1)
                            : null;
                    final Element replyElement = HtmlUtil.selectFirst(topicElement, "div.repay>a.replyto");
                    // attr gives an empty string, not null, when the link has no data-replyid.
                    // replyId is null only when there is no reply link.
                    final String replyId = replyElement != null ? replyElement.attr("data-replyid") : null;
                    final Element contentElement = HtmlUtil.selectFirst(topicElement, "div[class*=ui-topic-content]");
                    String postId;
                    if (contentElement != null) {
                        // Another user's markup: only plain formatting is kept (no script, event
                        // handler or javascript: link reaches the page and its bridge). Images are
                        // processed after that and before html() is read, so the stored content
                        // carries whatever processImages changed.
                        contentElement.html(Jsoup.clean(contentElement.html(), this.getBaseUrl(), POST_MARKUP));
                        this.processImages(contentElement);
                        content = contentElement.html();
                        // the post id is taken from the anchor placed just before the topic block
                        final Node node = topicElement.previousSibling();
                        if (node != null) {
                            // The id is the first run of digits in the anchor's name, so a name
                            // such as "pid889" gives "889".
                            postId = node.attr("name");
                            if (postId != null) {
                                postId = StringUtil.findGroup(postId, "(\\d+)", 1);
                            }
                        }
                        else {
                            postId = null;
                        }
                    }
                    else {
                        // Without a content block the Post keeps empty content and a null post id.
                        postId = null;
                    }
                    final Post post = new Post();
                    post.setAuthorName(authorName);
                    post.setAuthorId(authorId);
                    post.setFloorOwner(isFloorOwner);
                    post.setContent(content);
                    post.setFloor(floor);
                    post.setDate(date);
                    post.setPostId(postId);
                    post.setReplyId(replyId);
                    post.setAuthorUrl(authorUrl);
                    list.add(post);
                }
            }
        }
        return list;
    }
    
    @Override
    public final ArrayList parseList(final String baseUrl) {
        // Images collected for the previous page are cleared first. The page position is copied
        // from source before the fetch.
        this.clearImages();
        this.maxPages = this.source.getMaxPages();
        this.currentPage = this.source.getCurrentPage();
        ArrayList posts;
        try {
            this.setBaseUrl(baseUrl);
            // When the client holds cookies they are sent with the request; otherwise the same
            // request is sent without them.
            final Map cookieMap = LibaClubClient.getInstance().getCookieMap();
            Connection.Response response;
            if (cookieMap != null) {
                response = Jsoup.connect(baseUrl).userAgent(LibaClubClient.getUserAgent()).referrer(LibaClubClient.getBaseUrl()).followRedirects(true).cookies(cookieMap).execute();
            }
            else {
                response = Jsoup.connect(baseUrl).userAgent(LibaClubClient.getUserAgent()).referrer(LibaClubClient.getBaseUrl()).followRedirects(true).execute();
            }
            if (response != null) {
                this.document = response.parse();
            }
            if (this.document == null) {
                return null;
            }
            this.checkCancelled();
            // Besides returning the posts, parsePosts sets pageInfo and threadTitle.
            posts = this.parsePosts(this.document.body());
            Map params;
            if (this.document == null) {
                params = null;
            }
            else {
                // Each input with a non-empty value is stored under both its id and its name. An
                // input with id "t", name "tid" and value "55" gives two entries. Inputs with
                // empty values are left out, and a later input with the same key overwrites an
                // earlier one.
                final Elements inputs = this.document.select("form.ui-box-content input");
                if (inputs != null) {
                    params = new HashMap<String, String>();
                    for (final Element element : inputs) {
                        final String id = element.attr("id");
                        final String name = element.attr("name");
                        final String value = element.attr("value");
                        if (id != null && id.length() > 0 && value != null && value.length() > 0) {
                            params.put(id, value);
                        }
                        if (name != null && name.length() > 0 && value != null && value.length() > 0) {
                            params.put(name, value);
                        }
                    }
                }
                else {
                    params = null;
                }
            }
            this.setParams(params);
        }
        catch (CancelException ex) {
            ex.printStackTrace();
            return null;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        finally {
            // Runs on every path, including the early null return and both error returns.
            this.document = null;
        }
        return posts;
    }
    
    @Override
    public final Boolean isImageUrl(final String s) {
        Boolean value;
        if (s == null) {
            value = false;
        }
        else {
            value = StringUtil.matches(s, "\\S+.gif");
        }
        return value;
    }
    
    @Override
    public final Boolean allowImageLoad() {
        return AppSettings.getInstance().isAutoDownloadImage();
    }
    
    @Override
    public final ArrayList getImageAttributes() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("file");
        list.add("src");
        return list;
    }
}
