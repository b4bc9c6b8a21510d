/*
 * Shows one forum thread inside a custom web view and drives its paging, replies, theme and ads.
 * onCreate loads a fixed HTML shell with CSS, script functions and three empty divs (head_block,
 * content_block, foot_block). From then on Java only replaces the contents of those divs through
 * javascript:setSection calls made by updateSection. loadThreadPage clears the divs and starts a
 * ThreadPageLoadTask, and renderPosts turns a list of Post into the header, body and footer HTML.
 * The toolbar buttons, the action menu dialog and the page-select dialog all end in gotoPage.
 * gotoPage shares currentPage, pager, isLoading and loadTask with the load path. A banner sits in
 * an overlay container, and a native ad, fetched on every resume, is injected after the first
 * post. Subclasses supply the parser, login state, reply activity, ad ids and extra CSS.
 */
package com.zenmenix.bbsframework.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmenix.bbsframework.DrawableResources;
import com.zenmenix.bbsframework.IdResources;
import com.zenmenix.bbsframework.LayoutResources;
import com.zenmenix.bbsframework.StyleResources;
import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.bbsframework.data.model.Board;
import com.zenmenix.bbsframework.data.model.FavoriteManager;
import com.zenmenix.bbsframework.data.model.HistoryManager;
import com.zenmenix.bbsframework.data.model.ParseResult;
import com.zenmenix.bbsframework.data.model.Post;
import com.zenmenix.bbsframework.parser.ContentParser;
import com.zenmenix.bbsframework.widget.ActionMenuDialog;
import com.zenmenix.bbsframework.widget.ActionMenuListener;
import com.zenmenix.bbsframework.widget.BCWebView;
import com.zenmenix.bbsframework.widget.PageSelectDialog;
import com.zenmenix.bbsframework.widget.ReloadDialog;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BBSThreadActivity extends BBSActivity implements View.OnClickListener, ActionMenuListener, NativeAD.NativeAdListener {
    /**
     * Tag set on loadingView in onCreate so showLoading and hideLoading can find and remove the
     * spinner from rootLayout without holding a separate attached flag.
     */
    static String loadingTag = "progress";

    private BannerView bannerView;
    private Timer adTimer;

    private NativeAD nativeAd;
    NativeADDataRef nativeAdData;

    /**
     * Forwarded unchanged to the reply activity as the "preVC" extra.
     */
    public Boolean preVc;
    protected BCWebView webView;
    protected String currentUrl;
    /**
     * The list last passed to renderPosts; openReply indexes into it with replyIndex, so it must
     * be set before a reply is opened.
     */
    ArrayList posts;
    ArrayList images;
    private boolean dismissed = false;
    LinearLayout bottomBar;
    private ImageButton prevPageButton, nextPageButton, lastPageButton, firstPageButton;
    private ImageButton pageSelectButton, menuButton;
    private ImageButton backButton;
    View loadingView;
    TextView loadingText;
    /**
     * Set by showLoading and cleared by hideLoading; while true, gotoPage and the page-select
     * button ignore requests so two page loads are not started from the UI at once.
     */
    boolean isLoading;
    boolean showAuthorOnly;

    /**
     * At most one load task is kept: loadThreadPage, onBackPressed, finish and releaseResources
     * all cancel the current one.
     */
    private ThreadPageLoadTask loadTask;
    Board thread;
    /**
     * Paging result used by gotoPage for the page count and per-page URLs, and by the page-select
     * dialog; both do nothing while it is null.
     */
    ParseResult pager;
    GestureDetector gestureDetector;
    ContentParser parser;

    /**
     * currentPage starts at 1 on a fresh thread (see loadInitialPage); totalPages is only compared
     * against it by the last-page button.
     */
    int currentPage, totalPages;

    /**
     * Receives the delayed message with what 0 that onCreate and toggleToolbar schedule; each
     * scheduler removes any pending message 0 first so only one is ever queued.
     */
    ThreadMessageHandler autoHideHandler;

    RelativeLayout rootLayout;
    /**
     * Overlay added with addContentView in onCreate; toggleToolbar always gives it the opposite
     * visibility of bottomBar.
     */
    ViewGroup adContainer;

    /**
     * Created in the constructor so the handler already exists when onCreate schedules its first
     * delayed message.
     */
    public BBSThreadActivity() {
        autoHideHandler = new ThreadMessageHandler(this);
    }

    /**
     * Hook for the text sent with a reply to a specific post; openReply adds the "Content" extra
     * only when this returns non-null, so the default sends none.
     */
    protected String buildPostExtra(Post post) {
        return null;
    }

    /**
     * Null becomes the literal text "null"; anything else is HTML-encoded from its toString, for
     * example a<b becomes a&lt;b, so titles and author names cannot inject markup.
     */
    private static String escapeText(Object value) {
        return value == null ? "null" : TextUtils.htmlEncode(value.toString());
    }

    /**
     * The total shown is never below the current page: with currentPage 3 and getPageCount 1 the
     * header reads page 3 of 3.
     */
    private String buildHeaderHtml(Board item) {
        return String.format("<div class=\"header\">%s</div><div class=\"header_info\"><span class=\"tp\">第%d页 | 共%d页 </span><span class=\"tb\">&nbsp;&nbsp;访问%d | 回复%d</span></div>",
                escapeText(item.getTitle()), currentPage, Math.max(currentPage, item.getPageCount()), item.getViewCount(), item.getReplyCount());
    }

    /**
     * A page past pager.getPageCount() only shows a message. A URL that is null or one character
     * long is ignored without changing currentPage. currentPage is updated before loading so the
     * header built in loadThreadPage already shows the target page.
     */
    void gotoPage(int page) {
        if (pager == null || isLoading)
            return;
        if (page > pager.getPageCount()) {
            showMessage("亲，这是最后一页，向右滑返回列表。");
        } else {
            String url = pager.getPageUrl(page);
            if (url != null && url.length() > 1) {
                currentPage = page;
                loadThreadPage(url);
            }
        }
    }

    /**
     * Any previous spinner is removed before adding it again, because ViewGroup.addView throws if
     * the child already has a parent.
     */
    void showLoading(String text) {
        isLoading = true;
        View view = rootLayout.findViewWithTag(loadingTag);
        if (view != null) {
            rootLayout.removeView(view);
        }
        loadingText.setText(text);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(loadingView, params);
    }

    /**
     * rootLayout is checked because releaseResources sets it to null and a late callback may still
     * call this.
     */
    void hideLoading() {
        isLoading = false;
        if (rootLayout != null) {
            View view = rootLayout.findViewWithTag(loadingTag);
            if (view != null) {
                rootLayout.removeView(view);
            }
        }
    }

    /**
     * The value is placed inside a single-quoted JavaScript string, so apostrophes become an HTML
     * entity, CR and LF are dropped (a raw newline would end the literal) and backslashes are
     * doubled so the script sees them once. For example, it's<CR><LF>ok becomes it&#039;sok. The
     * section name itself is inserted as is.
     */
    private void updateSection(String section, String html) {
        if (webView != null) {
            html = html.replace("'", "&#039;").replace("\r", "").
                    replace("\n", "").replace("\\", "\\\\");
            String command = String.format("javascript:setSection('%s','%s');", section, html);
            webView.loadUrl(command);
        }
    }

    /**
     * Index into posts of the post being replied to; -1 (used by the action menu) means a reply to
     * the thread with no post text attached.
     */
    private int replyIndex;

    /**
     * The index is stored before the login check so openReply, possibly called later from the
     * login dialog's listener, still knows which post was chosen.
     */
    void replyTo(int index) {
        this.replyIndex = index;
        if (!isLoggedIn()) {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle("社区悦读");
            dialog.setMessage("你尚未登录论坛，是否现在登录?");
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "登录", new ThreadDialogConfirmListener(this));
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "取消", new ThreadDialogCancelListener(this));
            dialog.show();
        } else
            openReply();
    }

    /**
     * Fills the nativead_gdt div that renderPosts leaves after the first post. This is used when
     * the ad arrives after the page is already drawn. The markup matches renderPosts, and the
     * exposure is reported each time it is shown.
     */
    void showNativeAd() {
        if (nativeAdData != null) {
            String imgUrl = nativeAdData.getImgUrl();
            String image = imgUrl != null ? String.format("<img src=\"%s\"/>", escapeText(imgUrl)) : "";
            nativeAdData.onExposured(webView);
            String desc = nativeAdData.getDesc();
            updateSection("nativead_gdt",
                    String.format("<a class=\"adc\" href=\"http://clickads_gdt\"><div class = \"nad\"><div class=\"ads_gdt\">推广</div><div class=\"nadt\">%s</div><div class=\"nads\">%s</div>%s</div></a>",
                            escapeText(nativeAdData.getTitle()), escapeText(desc), image));
        }
    }

    /**
     * Builds one block per post: an author/time line, the content, a reply link and, after the
     * first post only, the native ad slot. Head, content and footer are then pushed into the page
     * in that order.
     */
    void renderPosts(ArrayList list) {
        posts = list;
        String header = buildHeaderHtml(thread);
        StringBuilder builder = new StringBuilder();
        int index = 0;
        for (Post post : (ArrayList<Post>) list) {
            // The starter's name is copied to the thread when missing, so later posts by the same
            // author are matched and styled as starter posts.
            if (post.isThreadStarter()) {
                if (thread.getAuthor() == null && post.getAuthor() != null) {
                    thread.setAuthor(post.getAuthor());
                }
                builder.append("<div class=\"flz\">");
            } else if (thread.getAuthor() != null && post.getAuthor() != null && post.getAuthor().contentEquals(thread.getAuthor())) {
                // posts by the thread starter are shown in thread-starter style
                post.setThreadStarter(true);
                builder.append("<div class=\"flz\">");
            } else {
                builder.append("<div class=\"fau\">");
            }
            builder.append("<div class=\"lk\">");
            // Tested again after the check above, because a post promoted by setThreadStarter must
            // get the starter span too.
            if (post.isThreadStarter()) {
                builder.append("<span class=\"louzhu\">");
            } else {
                builder.append("<span class=\"author\" >");
            }
            builder.append(escapeText(post.getAuthor()));
            builder.append("</span>");
            builder.append("<span class=\"posttime\">");
            builder.append(escapeText(post.getPostTime()));
            builder.append("</span>");
            builder.append("</div>");
            builder.append("<div class=\"postcontent\">");
            // Post content is inserted as HTML without escaping, unlike the author and time.
            builder.append(post.getContent());
            builder.append("</div>");
            // The ad slot div is always emitted after the first post, even when no ad is loaded
            // yet, so showNativeAd has a target to fill later.
            if (index == 0) {
                // native ad slot after the first post
                builder.append("<div id=\"nativead_gdt\">");
                if (nativeAdData != null) {
                    String imgUrl = nativeAdData.getImgUrl();
                    String image = "";
                    if (imgUrl != null) {
                        image = String.format("<img src=\"%s\"/>", escapeText(imgUrl));
                    }
                    nativeAdData.onExposured(webView);
                    String desc = nativeAdData.getDesc();
                    builder.append(String.format("<a class=\"adc\" href=\"http://clickads_gdt\"><div class = \"nad\"><div class=\"ads_gdt\">推广</div><div class=\"nadt\">%s</div><div class=\"nads\">%s</div>%s</div></a>",
                            escapeText(nativeAdData.getTitle()), escapeText(desc), image));
                }
                builder.append("</div>");
            }
            builder.append(String.format("<div class=\"reply\"><a class=\"reply\" href=\"http://reply_%d\">回复</a></div>", index));
            builder.append("</div>");
            index++;
        }
        String content = builder.toString();
        // The footer reads the page numbers from thread, while the header uses currentPage, so the
        // two can differ until thread is updated.
        String footer = "<a class=\"linkbtn\" href=\"http://back\">返回</a><a class=\"linkbtn\" href=\"http://prev\">上页</a>"
                + String.format("第%d页 | 共%d页", thread.getCurrentPage(), thread.getPageCount())
                + "<a class=\"linkbtn\" href=\"http://next\">下页</a><a class=\"linkbtn\" href=\"http://last\">末页</a><a class=\"longbtn\" href=\"http://weborg\" >查看原文</a><a class = \"longbtn\" href=\"http://share\" >转发分享</a>";
        updateSection("head_block", header);
        updateSection("content_block", content);
        updateSection("foot_block", footer);
    }

    /**
     * Replaces only the content block, keeping the header; the refresh and org links give the user
     * a retry or the web page.
     */
    void showLoadError() {
        updateSection("content_block",
                "<div class = \"postcontent\">无法下载帖子，请检查你的网络是否连接。也有可能帖子不存在（被删除）或者暂时不可用。请<a href=\"http://refresh\">刷新</a>试试，或者点击 <a href =\"http://org\">原始页面</a>查看网页版。</div></br></br>");
    }

    private void showReloadDialog() {
        ReloadDialog dialog = new ReloadDialog(this);
        dialog.setOnReloadListener(new ThreadReloadListener(this));
        dialog.show();
    }

    /**
     * Resumes at the last-read URL and page when the thread carries one; otherwise starts at page
     * 1 from the thread URL.
     */
    void loadInitialPage() {
        if (thread.getLastReadUrl() != null) {
            currentPage = thread.getLastReadPage();
            loadThreadPage(thread.getLastReadUrl());
        } else {
            currentPage = 1;
            loadThreadPage(thread.getUrl());
        }
    }

    /**
     * Reports the click to the ad SDK only when an ad was loaded.
     */
    void clickNativeAd() {
        if (nativeAdData != null) {
            nativeAdData.onClicked(webView);
        }
    }

    /**
     * Visible bar: hide it, show the ad overlay and go fullscreen. Invisible bar: show it, clear
     * only the fullscreen bit in the window flags, hide the ad and queue message 0 for 10 seconds
     * later. A GONE bar is left alone.
     */
    void toggleToolbar() {
        switch (bottomBar.getVisibility()) {
            case View.VISIBLE:
                if (adContainer != null) {
                    adContainer.setVisibility(View.VISIBLE);
                }
                bottomBar.setVisibility(View.INVISIBLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case View.INVISIBLE: {
                bottomBar.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attributes);
                if (adContainer != null) {
                    adContainer.setVisibility(View.INVISIBLE);
                }
                final Message message = Message.obtain();
                message.what = 0;
                autoHideHandler.removeMessages(0);
                autoHideHandler.sendMessageDelayed(message, 10000);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Teardown order matters. The load task is cancelled and message 0 removed before the web view
     * goes, so no callback touches a destroyed view. The web view is detached from rootLayout,
     * cleared of clients and blanked before destroy. The toolbar buttons are used without null
     * checks, so this assumes onCreate has run. Fields are nulled at the end, which later null
     * checks such as in hideLoading and updateSection depend on.
     */
    @Override
    public final void releaseResources() {
        super.releaseResources();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (autoHideHandler != null) {
            autoHideHandler.removeMessages(0);
        }
        if (webView != null) {
            if (rootLayout != null) {
                rootLayout.removeView(webView);
            }
            webView.removeAllViews();
            webView.setOnClickListener(null);
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.clearHistory();
            webView.freeMemory();
            webView.destroy();
        }
        if (parser != null) {
            parser.reset();
        }
        firstPageButton.setOnClickListener(null);
        pageSelectButton.setOnClickListener(null);
        menuButton.setOnClickListener(null);
        prevPageButton.setOnClickListener(null);
        nextPageButton.setOnClickListener(null);
        lastPageButton.setOnClickListener(null);
        backButton.setOnClickListener(null);
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
        rootLayout = null;
        parser = null;
        thread = null;
        pager = null;
        bottomBar = null;
        gestureDetector = null;
        loadingView = null;
        loadingText = null;
        currentUrl = null;
        adContainer = null;
        webView = null;
        posts = null;
        autoHideHandler = null;
        loadTask = null;
    }

    protected Class getReplyActivityClass() {
        return BBSReplyActivity.class;
    }

    protected boolean isLoggedIn() {
        return false;
    }

    /**
     * replyIndex outside posts, including -1, sends no quoted text; posts must be non-null here.
     * The thread item, the current URL (empty string when none) and preVc always go to the reply
     * activity.
     */
    public final void openReply() {
        String postExtra = null;
        if (replyIndex >= 0 && replyIndex < posts.size())
            postExtra = buildPostExtra((Post) posts.get(replyIndex));
        boolean shouldReplyOnSite = false;
        if (!shouldReplyOnSite) {
            // embedded reply
            Intent intent = new Intent(this, getReplyActivityClass());
            intent.putExtra("Item", thread);
            intent.putExtra("currentUrl", currentUrl != null ? currentUrl : "");
            intent.putExtra("preVC", preVc);
            if (postExtra != null)
                intent.putExtra("Content", postExtra);
            this.startActivity(intent);
        }
    }

    /**
     * Ignored when url or thread is null, for example after releaseResources. The previous task is
     * cancelled before a new one starts, so results from an older page cannot overwrite the new
     * one. The header is redrawn immediately while body and footer are emptied.
     */
    void loadThreadPage(String url) {
        if (url == null || thread == null)
            return;
        currentUrl = url;
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // initialized web with header already
        updateSection("head_block", buildHeaderHtml(thread));
        updateSection("content_block", "");
        updateSection("foot_block", "");
        // start page load task
        loadTask = new ThreadPageLoadTask(this);
        loadTask.execute(url);
    }

    /**
     * The dialog is seeded with the current author-only mode and the favorite state, and reports
     * choices back through onActionSelected.
     */
    private void showActionMenu() {
        ActionMenuDialog actionMenu = new ActionMenuDialog(this, StyleResources.action_menu_dialog);
        actionMenu.setActionMenuListener(this);
        actionMenu.setShowAuthorOnly(showAuthorOnly);
        actionMenu.setFavorite(FavoriteManager.getInstance().isFavorite(thread));
        actionMenu.show();
    }

    @Override
    public final boolean onActionSelected(ActionMenuDialog dialog, int action) {
        boolean handled = true;
        switch (action) {
            case 0:
                replyTo(-1);
                break;
            case 1:
                // The flag is flipped first because toggleAuthorMode reads it to choose the script
                // call.
                showAuthorOnly = !showAuthorOnly;
                toggleAuthorMode();
                break;
            case 2:
                if (FavoriteManager.getInstance().isFavorite(thread)) {
                    FavoriteManager.getInstance().removeFavorite(thread);
                    Toast.makeText(this, "好的，已经删除了该收藏帖了。", Toast.LENGTH_SHORT).show();
                } else {
                    FavoriteManager.getInstance().addFavorite(thread);
                    Toast.makeText(this, "亲，已经帮你收藏帖子了。", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                // Reloads by requesting the page already shown, so it inherits gotoPage's pager
                // and isLoading checks.
                gotoPage(currentPage);
                break;
            case 6:
                AppSettings.getInstance().setFontSize(0);
                applyFontSize();
                dialog.updateFontSize();
                handled = false;
                break;
            case 7:
                AppSettings.getInstance().setFontSize(1);
                applyFontSize();
                dialog.updateFontSize();
                handled = false;
                break;
            case 8:
                AppSettings.getInstance().setFontSize(2);
                applyFontSize();
                dialog.updateFontSize();
                handled = false;
                break;
            case 9:
                AppSettings.getInstance().setNightMode(!AppSettings.getInstance().isNightMode());
                applyTheme();
                dialog.updateTheme();
                handled = false;
                break;
            case 3:
                this.openInBrowser();
                break;
            case 4:
                shareThread();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    protected final void openInBrowser() {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.thread.getUrl()));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onBackPressed();
    }

    /**
     * The stored font size indexes all four arrays, so it must be 0, 1 or 2; for example 1 yields
     * setFontSize('17px','13px','13px','1px').
     */
    final void applyFontSize() {
        String[] bodyFontSizes = {"15px", "17px", "20px"};
        String[] buttonFontSizes = {"12px", "13px", "14px"};
        String[] buttonLineHeights = {"11px", "13px", "14px"};
        String[] buttonMarginTops = {"1px", "1px", "2px"};
        int fontSize = AppSettings.getInstance().getFontSize();
        String javascript = String.format("javascript:setFontSize('%s','%s','%s','%s')", bodyFontSizes[fontSize], buttonFontSizes[fontSize], buttonLineHeights[fontSize], buttonMarginTops[fontSize]);

        webView.loadUrl(javascript);
    }

    /**
     * setUserModel(0) hides the div.fau rule, which holds all non-starter posts, and relabels the
     * authorbnt link. setUserModel(1) shows them again.
     */
    final void toggleAuthorMode() {
        String command;
        if (showAuthorOnly) {
            Toast.makeText(this, "启用只看楼主模式。", Toast.LENGTH_SHORT).show();
            command = "javascript:setUserModel(0);";
        } else {
            Toast.makeText(this, "启用全部跟贴模式。", Toast.LENGTH_SHORT).show();
            command = "javascript:setUserModel(1);";
        }
        webView.loadUrl(command);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyTheme() {
        boolean isNightMode = AppSettings.getInstance().isNightMode();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            loadingView.setBackgroundDrawable(getResources().getDrawable(isNightMode ? DrawableResources.loading_bg_night : DrawableResources.loading_bg));
            bottomBar.setBackgroundDrawable(getResources().getDrawable(isNightMode ? DrawableResources.toolbar_bg_night : DrawableResources.toolbar_bg));

        } else {
            loadingView.setBackground(getResources().getDrawable(isNightMode ? DrawableResources.loading_bg_night : DrawableResources.loading_bg));
            bottomBar.setBackground(getResources().getDrawable(isNightMode ? DrawableResources.toolbar_bg_night : DrawableResources.toolbar_bg));
        }
        rootLayout.setBackgroundColor(AppSettings.getInstance().getBackgroundColor());
        if (isNightMode) {
            webView.setBackgroundColor(Color.BLACK);
            webView.loadUrl("javascript:setViewModel(true);");
        } else {
            webView.setBackgroundColor(Color.WHITE);
            webView.loadUrl("javascript:setViewModel(false);");
        }
        webView.refreshTheme();
    }

    /**
     * Shares the thread URL as plain text with the title as subject, through the system chooser.
     */
    final void shareThread() {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, thread.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, String.format("好贴推荐 %s", thread.getUrl()));
        startActivity(Intent.createChooser(intent, "转发分享"));
    }

    @Override
    public void onClick(View v) {
        if (v.equals(firstPageButton)) {
            gotoPage(1);
        } else if (v.equals(nextPageButton)) {
            gotoPage(currentPage + 1);
        } else if (v.equals(lastPageButton)) {
            if (currentPage < totalPages) {
                gotoPage(totalPages);
            } else {
                showMessage("亲，这是最后一页，向右滑返回列表。");
            }
        } else if (v.equals(prevPageButton)) {
            gotoPage(currentPage - 1);
        } else if (v.equals(pageSelectButton)) {
            if (pager != null && !isLoading) {
                PageSelectDialog dlg = new PageSelectDialog(this);
                // The dialog is seeded from pager, not from currentPage.
                dlg.setPages(pager.getCurrentPage(), pager.getPageCount());
                dlg.setOnPageSelectedListener(new PageSelectListener(this));
                dlg.show();
            }
        } else if (v.equals(menuButton)) {
            showActionMenu();
        } else if (v.equals(backButton)) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        thread = (Board) extras.get("BBSItem");

        HistoryManager.getInstance().addHistory(thread);

        // Lets the window extend past the screen decor areas.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(LayoutResources.activity_thread);

        webView = (BCWebView) findViewById(IdResources.thread_web_view);
        rootLayout = (RelativeLayout) findViewById(IdResources.thread_root);
        parser = createParser();
        parser.source = thread;

        //添加手势监听类
        gestureDetector = new GestureDetector(this, new ThreadGestureListener(this));
        loadingView = getLayoutInflater().inflate(LayoutResources.loading_view, null);
        loadingView.setTag(loadingTag);
        loadingText = (TextView) loadingView.findViewById(IdResources.loading_text);

        // 自定义事件
        webView.setOnTouchListener(new WebViewTouchListener(this));

        webView.setWebViewClient(new ThreadWebViewClient(this));

        View sideBar = findViewById(IdResources.scroll_bar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sideBar.getLayoutParams();
        // Mode 0 puts the custom scroll bar view on the left and mode 2 on the right, with the web
        // view's own bar disabled. Mode 1 hides the custom bar and uses the native one. Other
        // values leave the layout as inflated.
        switch (AppSettings.getInstance().getScrollMode()) {
            case 0:
                webView.setVerticalScrollBarEnabled(false);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                sideBar.setLayoutParams(params);
                webView.setScrollBarView(sideBar);
                break;
            case 2:
                webView.setVerticalScrollBarEnabled(false);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                sideBar.setLayoutParams(params);
                webView.setScrollBarView(sideBar);
                break;
            case 1:
                sideBar.setVisibility(View.GONE);
                webView.setVerticalScrollBarEnabled(true);
                break;
        }

        // Page shell. The body colors are chosen here from the night setting so the first paint
        // already matches; later switches go through setViewModel.
        StringBuilder builder = new StringBuilder();
        final boolean isDarkMode = AppSettings.getInstance().isNightMode();
        builder.append("<html><head><meta name=\"viewport\" content=\"width=device-width, user-scalable = no, initial-scale = 1.0\" /><meta name=\"format-detection\" content=\"telephone=no\" /><meta name=\"format-detection\" content=\"email=no\" />");
        // Rule order is relied on: setUserModel toggles cssRules[1] of the first style sheet,
        // which must remain the div.fau rule, so new rules go after it.
        builder.append("<style type=\"text/css\">img{    margin-top:10px;    width:auto;    height:auto;    max-width: 100%;}")
                .append("div.fau{   display:inline;}")
                .append("body{    word-wrap:break-word;    -webkit-touch-callout:none;    padding:0;    font-family:arial,sans-serif;margin: 0;");
        if (isDarkMode)
            builder.append("color:#aaa; background-color:#000;");
        else
            builder.append("color:#444; background-color:#fff");

        builder.append("}body.night{   background:#000;\t color: #aaa}")
                .append("body.night .header{   border-bottom:1px solid #525252;}")
                .append("body.night .lk{    background-color: #151515;}")
                .append("embed {display:none;}iframe {display:none;}")
                .append(".fromwap {display:none;}")
                .append("div.postcontent{    overflow:hidden;    margin-top:5px;    margin-left:5px;    margin-right:5px;\t  font: 100%/1.618 sans-serif;}")
                .append("div.header{   margin:30px 5px 0px 5px;   font-weight:bold;\t padding-bottom:2px;   border-bottom:1px solid #CCCCCC;}")
                .append("div.header_info{\tmargin-top:2px;   text-align:center;   padding-bottom:16px;}")
                .append("div.er{    text-align:center;    color:#F00;}")
                .append("a." + "reply{color:#CCC;text-decoration:none; }")
                .append("div.reply{   font-size:13px;   margin-bottom:10px;   margin-right:10px;   text-align:right;   color:#CCC;}")
                .append("div.lk{    white-space: nowrap;    text-overflow:ellipsis;    overflow:hidden;    margin-left:4px;    margin-right:4px;    padding-left:4px;    padding-right:4px;    padding-top:4px;    line-height:20px;    background-color: #eee;}")
                .append("span.tp{    color:#7BA7E1;    font-size:12px;}")
                .append("span.tb{    color:#777777;    font-size:12px;}")
                .append("span.louzhu{    color:#B05F3C;    font-size:13px;}")
                .append("span.author{    color:#6699FF;    font-size:13px;}")
                .append("span.posttime{    color:#999999;    font-size:13px;    float: right;}")
                .append(".linkBtn{   background-color:#405d81;   color:#ffe; text-decoration:  none;   font-size:12px;   line-height:14px;   border-radius:1px;   border:0;   padding:1px 6px 1px 6px;   margin-left:5px;   margin-right:5px;}")
                .append("#authorbnt{   float:left;background-color:#ed8223;   color:#ffe; text-decoration:  none;text-align:center;   border-radius:2px;   border:0;   padding:2px;   margin-left:5px;   margin-right:2px;}")
                .append("a{text-decoration:  none;}a.adc{color:#555;}")
                .append(".nad { margin:10px;padding:5px 15px 15px 5px;background-color:#fbfbfb;position: relative;}")
                .append(".nadt {display: -webkit-box;overflow: hidden;text-overflow: ellipsis; -webkit-line-clamp: 1;max-height: 20px; font-size:15px; font-weight: bold;}")
                .append(".nads {padding-top:5px;display: -webkit-box;overflow: hidden;text-overflow: ellipsis; -webkit-line-clamp: 2;max-height: 30px; font-size:12px;}")
                .append(".ads_gdt{padding:0 3px 0 3px;position: absolute;bottom: 0;right: 0; color:#505050;font-size:9px;}")
                .append(".ads{padding:0 3px 0 3px;position: absolute;bottom: 0;right: 0; color:#505050;font-size:9px;}")
                .append("div#foot_block{text-align:center; color:#B05F3C;font-size:13px; padding-bottom:52px;}")
                .append("body.night .longbtn{background-color:#151515;color:#aaa;border-color:#111;}")
                .append(".longbtn{color: #555; margin:10px 20px 10px 20px;display:block;background-color:#eee;line-height:30px;text-align:center;text-decoration:  none;}")
        ;
        builder.append("object{   display: none;}");
        builder.append("a.append{   text-decoration:  none;   border:1px solid #777;   text-align:center;   color:#005;font-size:15pt;   padding:2px;}")
                .append("body.night a.append{   color:#777;}");
        // 新闻体
        builder.append(".title {     font-size: 25px; color: #F00; } ");
        builder.append(".sec {     font-size: 18px; } ");
        builder.append(".thr {     font-size: 16px; color: #096; } ");
        builder.append(".imp {     font-size: 18px; color: #F00;}");
        String extraCss = getExtraCss();
        if (extraCss != null)
            builder.append(extraCss);

        builder.append("</style>");
        // Script functions called from Java via javascript: URLs (setSection, setUserModel,
        // setFontSize, setViewModel). The others call back into the object registered as Android.
        builder.append("<script LANGUAGE=\"JavaScript\" type=\"text/javascript\">")
                .append("function getImageSrc(x,y){")
                .append("    var img = document.elementFromPoint(x,y);")
                .append("    if(img && img.src)")
                .append("    {         Android.setDoubleTapImageURL(img.src);")
                .append("    }}")
                .append("function getURLFromTap(x,y){")
                .append("    var obj = document.elementFromPoint(x,y);")
                .append("    if(obj && obj.href)    {       Android.setTapURL(obj.href);")
                .append("    }}")
                .append("function getTextFromPost(pid){")
                .append("    var obj = document.getElementById(pid);")
                .append("    if(obj)    {      Android.setElmentText(obj.textContent);")
                .append("    }}")
                .append("function setViewModel(night){")
                .append("if(night){")
                .append("document.body.className = \"night\";document.body.style.color = \"#aaa\";document.body.style.background = \"#000\";}else{")
                .append("document.body.className = \"\";document.body.style.color = \"#444\";document.body.style.background = \"#fff\";}")
                .append("}")
                .append("function setSection(section,value){var s = document.getElementById(section);s.innerHTML = value;}")
                .append("function setUserModel(show){document.styleSheets[0].cssRules[1].style.display = show ? 'inline':'none'; document.getElementById('authorbnt').innerHTML= show ? \"只看楼主\":\"全部跟贴\";}")
                .append("function setFontSize(s1,s2,s3,s4){document.body.style.fontSize = s1;var btn = document.getElementById('authorbnt');btn.style.fontSize=s2;btn.style.lineHeight=s3;btn.style.marginTop=s4;}")
                .append("function displayImage(a){   var imgid = a.href.replace(\"http://showimg/\",\"\");   var img = document.getElementById(imgid);   img.style.display = 'inline';   img.src = img.getAttribute('original');   a.style.display='none';}")
                .append("</script>");

        builder.append("</head>");
        if (isDarkMode)
            builder.append("<body class= \"night\">");
        else
            builder.append("<body>");

        // The three empty divs are the only targets setSection writes to; authorbnt is the link
        // whose label setUserModel switches.
        builder.append("<a id=\"authorbnt\" href = \"http://toguser\">只看楼主</a>")
                .append("<div id=\"head_block\"></div>")
                .append("<div id=\"content_block\"></div>")
                .append("<div id=\"foot_block\"></div>")
                .append("</body>")
                .append("</html>");

        String html = builder.toString();
        // The thread URL is the base URL, so relative links and images in post content resolve
        // against the forum page.
        webView.loadDataWithBaseURL(thread.getUrl(), html, "text/html", "utf-8", null);
        // The name "Android" must match the calls in the script block above.
        webView.addJavascriptInterface(new ThreadActivityRef(this), "Android");

        // The first message 0 is queued for 15 seconds after creation.
        final Message message = Message.obtain();
        message.what = 0;
        autoHideHandler.removeMessages(0);
        autoHideHandler.sendMessageDelayed(message, 15000);

        // setup toolbar buttons
        bottomBar = (LinearLayout) findViewById(IdResources.toolbar);
        // Made clickable so taps on the bar are consumed by it rather than passed to views behind.
        bottomBar.setClickable(true);

        firstPageButton = (ImageButton) findViewById(IdResources.first_page_button);
        firstPageButton.setClickable(true);
        firstPageButton.setOnClickListener(this);
        prevPageButton = (ImageButton) findViewById(IdResources.prev_page_button);
        prevPageButton.setClickable(true);
        prevPageButton.setOnClickListener(this);
        nextPageButton = (ImageButton) findViewById(IdResources.next_page_button);
        nextPageButton.setClickable(true);
        nextPageButton.setOnClickListener(this);
        lastPageButton = (ImageButton) findViewById(IdResources.last_page_button);
        lastPageButton.setClickable(true);
        lastPageButton.setOnClickListener(this);
        pageSelectButton = (ImageButton) findViewById(IdResources.page_select_button);
        pageSelectButton.setClickable(true);
        pageSelectButton.setOnClickListener(this);
        backButton = (ImageButton) findViewById(IdResources.back_button);
        backButton.setClickable(true);
        backButton.setOnClickListener(this);
        menuButton = (ImageButton) findViewById(IdResources.menu_button);
        menuButton.setClickable(true);
        menuButton.setOnClickListener(this);

        // Called only after bottomBar and the loading view exist, since it sets both backgrounds.
        applyTheme();

        //创建广告条
        final FrameLayout.LayoutParams adContainerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adContainerParams.bottomMargin = 0;
        adContainerParams.gravity = Gravity.BOTTOM;

        // Created with the application context, so the container does not hold this activity.
        adContainer = new LinearLayout(getApplicationContext());
        adContainer.setBackgroundColor(Color.TRANSPARENT);

        addContentView(adContainer, adContainerParams);

        bannerView = new BannerView(this, ADSize.BANNER, getAppId(),
                getBannerPosId());

        // 设置该banner的广告刷新时间间隔，单位秒
        bannerView.setRefresh(30);
        // Banner events go to a separate listener object given this activity.
        bannerView.setADListener(new BannerAdListener(this));

        final LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        bannerParams.gravity = Gravity.CENTER;
        adContainer.addView(bannerView, bannerParams);
        bannerView.loadAD();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // 默认响应菜单键
        showActionMenu();
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests a collection after teardown so the destroyed web view and ads can be reclaimed
        // sooner.
        Runtime.getRuntime().gc();
    }

    /**
     * Default returns null, which onCreate cannot handle, so every concrete subclass must override
     * this.
     */
    protected ContentParser createParser() {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        // release loading resources
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (parser != null) {
            parser.reset();
            parser = null;
        }
        if (autoHideHandler != null) {
            autoHideHandler.removeMessages(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // A new native ad is requested on every resume.
        super.onResume();
        loadNativeAd();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * The NativeAD is created once and reused; each call asks for one ad.
     */
    final void loadNativeAd() {
        if (nativeAd == null)
            nativeAd = new NativeAD(this, getAppId(), getNativePosId(), this);

        nativeAd.loadAD(1);
    }

    @Override
    public void onADLoaded(List list) {
        Log.i("ADS", "广告来了");
        if (list != null && list.size() > 0) {
            nativeAdData = (NativeADDataRef) list.get(0);
        }
        runOnUiThread(new AdRefreshRunnable(this));

        if (adTimer == null) {
            adTimer = new Timer();
        }
        TimerTask adTimerTask = new AdRefreshTimerTask(this);
        adTimer.schedule(adTimerTask, 30000);
    }

    @Override
    public void onADStatusChanged(NativeADDataRef adData) {
    }

    @Override
    public void onADError(NativeADDataRef adData, int errorCode) {
    }

    @Override
    public void onNoAD(int errorCode) {
    }

    /**
     * Ad ids are empty by default; subclasses supply real ones for the banner and native ad.
     */
    protected String getAppId() {
        return "";
    }

    protected String getBannerPosId() {
        return "";
    }

    protected String getNativePosId() {
        return "";
    }

    /**
     * Login hook with no default behavior.
     */
    protected void startLogin() {
    }

    /**
     * Any CSS returned is appended after all built-in rules, so it wins over earlier rules of
     * equal specificity without disturbing the cssRules[1] index.
     */
    protected String getExtraCss() {
        return null;
    }

}
