/*
 * Drives the real thread screen under Robolectric, either from the app's main screen or from a
 * direct intent. It checks the screen mainly through the javascript: urls it loads into the page,
 * whose last entry carries the page footer. Helpers swap in a recording web view, tap toolbar
 * buttons, open the action menu and fake swipes, and each waits until isLoading clears before
 * asserting.
 */
package com.zenmenix.bbsframework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmenix.bbsframework.IdResources;
import com.zenmenix.bbsframework.adapter.TopicAdapter;
import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.bbsframework.data.model.Board;
import com.zenmenix.bbsframework.data.model.FavoriteManager;
import com.zenmenix.bbsframework.widget.BCWebView;
import com.zenmenix.liba.R;
import com.zenmenix.liba.Run;
import com.zenmenix.liba.activity.FavorActivity;
import com.zenmenix.liba.activity.HotActivity;
import com.zenmenix.liba.activity.MainActivity;
import com.zenmenix.liba.activity.ThreadActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The thread screen: pages and paging, the action menu, history, swipes and the image gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadScreenTest {
	/**
	 * The three-page thread that the first test finds in the hot list.
	 */
	private static final String URL = "http://www.libaclub.com/t_113_1001.htm";
	/**
	 * The toast shown when paging past the last page.
	 */
	private static final String LAST = "亲，这是最后一页，向右滑返回列表。";

	/** Records the javascript: urls the screen loads, lets the template finish and waits for the page. */
	private static List<String> open(BBSThreadActivity t) {
		List<String> js = new ArrayList<>();
		WebView view = t.webView;
		// Swapped in before the page finishes, so every later loadUrl call lands in js instead of
		// a real page.
		t.webView = new BCWebView(t) {
			@Override
			public void loadUrl(String url) {
				js.add(url);
			}
		};
		// The old view still holds the screen's WebViewClient, so its shadow triggers the finish
		// that fills the page.
		shadowOf(view).getWebViewClient().onPageFinished(view, URL);
		Run.waitFor(() -> !t.isLoading);
		return js;
	}

	private static void tap(BBSThreadActivity t, int id) {
		t.findViewById(id).performClick();
		Run.waitFor(() -> !t.isLoading);
	}

	/** Opens the action menu; its buttons are numbered as onActionSelected numbers the actions. */
	private static ViewGroup menu(BBSThreadActivity t) {
		tap(t, IdResources.menu_button);
		// Child 0 of the content frame is the button grid, so its children follow the button tags.
		return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A fast horizontal swipe on the page from x to x + dx. */
	private static void fling(BBSThreadActivity t, float x, float dx) {
		android.view.View view = t.findViewById(IdResources.thread_web_view);
		for (int i = 0; i < 3; i++) {
			// Actions 0, 2 and 1 are DOWN, MOVE and UP, 10 ms apart; from x 300 with dx -200, the
			// points are 300, 200 and 100.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, i == 0 ? 0 : i == 1 ? 2 : 1, x + i * dx / 2, 100, 0));
		}
		Run.waitFor(() -> !t.isLoading);
	}

	private static String foot(List<String> js) {
		// The newest call, which holds the footer with the page number.
		return js.get(js.size() - 1);
	}

	@Test
	public void threadOpensFromHotPagesKeepsMenuChoicesResumesAndShowsImages() {
		MainActivity main = Run.main();
		HotActivity hot = Run.tab(main, "热帖");
		TopicAdapter topics = Run.topics(hot);
		Run.waitFor(() -> topics.getCount() > 0 && topics.getItem(0) != null);
		int i = 0;
		while (!URL.equals(((Board) topics.getItem(i)).getUrl())) {
			i++;
		}
		// openItem takes i + 1, one past the adapter index found.
		hot.openItem(i + 1);
		BBSThreadActivity t = Run.next(hot, ThreadActivity.class);
		List<String> js = open(t);
		String page = String.join("\n", js);
		assertTrue(page, page.contains("<div class=\"flz\"><div class=\"lk\"><span class=\"louzhu\">路人甲</span><span class=\"posttime\">2026-12-01 10:00</span>"));
		assertTrue(page.contains("<span class=\"author\" >房东小李</span><span class=\"posttime\">2026-12-01 10:01</span></div><div class=\"postcontent\">第1楼的回复内容。"));
		assertTrue(page.contains("这是《三页长帖：首付和贷款怎么安排》的正文。"));
		assertTrue(foot(js).contains("第1页 | 共3页"));
		assertEquals(5, t.posts.size());

		tap(t, IdResources.next_page_button);
		assertTrue(foot(js).contains("第2页 | 共3页"));
		tap(t, IdResources.prev_page_button);
		assertTrue(foot(js).contains("第1页 | 共3页"));
		tap(t, IdResources.last_page_button);
		assertTrue(foot(js).contains("第3页 | 共3页"));
		// Already on the last page, so nothing loads and only the LAST toast appears.
		tap(t, IdResources.next_page_button);
		assertEquals(LAST, ShadowToast.getTextOfLatestToast());
		tap(t, IdResources.page_select_button);
		// Row 1 of the page list is page 2.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Run.waitFor(() -> !t.isLoading);
		assertTrue(foot(js).contains("第2页 | 共3页"));

		menu(t).getChildAt(2).performClick();
		assertEquals("亲，已经帮你收藏帖子了。", ShadowToast.getTextOfLatestToast());
		// Button 1 switches to author-only mode, which reaches the page as setUserModel(0).
		menu(t).getChildAt(1).performClick();
		assertTrue(js.contains("javascript:setUserModel(0);"));
		ViewGroup menu = menu(t);
		// Button 8 is the third font size and button 9 the theme, whose label then offers the
		// other mode.
		menu.getChildAt(8).performClick();
		assertTrue(js.contains("javascript:setFontSize('20px','14px','14px','2px')"));
		menu.getChildAt(9).performClick();
		assertTrue(js.contains("javascript:setViewModel(true);"));
		assertEquals("日间", ((TextView) menu.getChildAt(9)).getText());
		// a swipe to the left loads the next page; the author-only mode stays
		fling(t, 300, -200);
		assertTrue(foot(js).contains("第3页 | 共3页"));
		assertEquals("全部跟贴", ((TextView) menu(t).getChildAt(1)).getText());

		// kept: stored, and the thread reopened from history continues on page 3, dark and large
		FavoriteManager.init(t);
		assertTrue(FavoriteManager.getInstance().isFavorite(t.thread));
		FavorActivity bookmarks = Run.tab(main, "书签");
		bookmarks.openItem(1);
		BBSThreadActivity again = Run.next(bookmarks, ThreadActivity.class);
		WebView view = again.webView;
		// The night class is checked on the screen's own view before open() swaps it out.
		assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("<body class= \"night\">"));
		js = open(again);
		assertTrue(js.contains("javascript:setFontSize('20px','14px','14px','2px')"));
		assertTrue(foot(js).contains("第3页 | 共3页"));
		assertEquals("取消收藏", ((TextView) menu(again).getChildAt(2)).getText());

		tap(again, IdResources.first_page_button);
		((ThreadActivityRef) shadowOf(view).getJavascriptInterface("Android")).setDoubleTapImageURL("http://www.libaclub.com/img/2.png");
		// The double tap above, sent through the Android bridge, opens the gallery at that image,
		// the second of two.
		BBSImageGalleryActivity gallery = Run.next(again, BBSImageGalleryActivity.class);
		AdapterView images = gallery.findViewById(R.id.gallery_view);
		assertEquals(2, images.getCount());
		assertEquals(1, images.getSelectedItemPosition());
		images.performItemClick(null, 1, 1);
		// Tapping a gallery image opens the grid, and a grid tap reopens the gallery at that
		// thumbnail.
		BBSImageGridActivity grid = Run.next(gallery, BBSImageGridActivity.class);
		AdapterView thumbs = grid.findViewById(R.id.grid_view);
		assertEquals(2, thumbs.getCount());
		thumbs.performItemClick(null, 0, 0);
		assertEquals(0, ((AdapterView) Run.next(grid, BBSImageGalleryActivity.class).findViewById(R.id.gallery_view)).getSelectedItemPosition());
		// a swipe to the right goes back
		fling(again, 100, 200);
		assertTrue(again.isFinishing());
	}

	/** The thread screen of url, opened as a topic list opens it. */
	private static BBSThreadActivity thread(String url) {
		Board board = new Board();
		board.setUrl(url);
		// setup() takes the activity through its lifecycle to resumed, as a real launch would.
		return Robolectric.buildActivity(ThreadActivity.class, new Intent().putExtra("BBSItem", board)).setup().get();
	}

	@Test
	public void onTheLastPageAndOnAMissingThreadTheScreenSaysSo() {
		Run.main();
		BBSThreadActivity t = thread("http://www.libaclub.com/t_113_1003.htm");
		assertTrue(foot(open(t)).contains("第1页 | 共1页"));
		ShadowToast.reset();
		tap(t, IdResources.next_page_button);
		tap(t, IdResources.last_page_button);
		fling(t, 300, -200);
		// On this single page, next, last and the left swipe each give one toast.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(LAST, ShadowToast.getTextOfLatestToast());

		BBSThreadActivity gone = thread("http://www.libaclub.com/t_113_9999.htm");
		List<String> js = open(gone);
		String error = foot(js);
		// The error page comes from a thread url that does not exist and carries a refresh link.
		assertTrue(error.contains("无法下载帖子") && error.contains("http://refresh"));
		// without paging the toolbar loads nothing; the page's refresh link tries again
		int count = js.size();
		tap(gone, IdResources.next_page_button);
		tap(gone, IdResources.page_select_button);
		assertEquals(count, js.size());
		WebView view = (WebView) gone.findViewById(IdResources.thread_web_view);
		// Following the refresh link loads the thread again, which fails again and adds the same
		// error page.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://refresh/");
		Run.waitFor(() -> !gone.isLoading);
		assertTrue(js.size() > count && foot(js).equals(error));
	}

	@Test
	public void imagesOffAndTheScrollSideOfTheSettingsAct() {
		Run.main();
		AppSettings.getInstance().setAutoDownloadImage(false);
		// Scroll mode 2 puts the strip on the right, as the assertions below check.
		AppSettings.getInstance().setScrollMode(2);
		BBSThreadActivity t = thread(URL);
		String page = String.join("\n", open(t));
		// With downloads off, the image is written with src none behind a placeholder link.
		assertTrue(page.contains("图片设置不下载，请点击查看</a><img src=\"none\""));
		RelativeLayout.LayoutParams side = (RelativeLayout.LayoutParams) t.findViewById(IdResources.scroll_bar).getLayoutParams();
		assertTrue(side.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] != 0);
		assertEquals(0, side.getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
	}
}
