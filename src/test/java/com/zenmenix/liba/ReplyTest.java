/*
 * Exercises the reply path from a thread page. A tap on a reply link in the WebView asks to log in
 * when logged out, LibaClubClient logs in with the AppSettings credentials, ReplyActivity posts,
 * and ThreadPageLoader reads the posts back from the thread's last page. Login state lives in
 * LibaClubClient's shared cookie map, so openThread clears it to start every test logged out. The
 * helpers wait on toasts or started activities and reset the toast record first, so an old toast
 * cannot end a wait.
 */
package com.zenmenix.liba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;

import com.zenmenix.bbsframework.adapter.TopicAdapter;
import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.bbsframework.data.model.Board;
import com.zenmenix.bbsframework.data.model.Post;
import com.zenmenix.liba.activity.HotActivity;
import com.zenmenix.liba.activity.ReplyActivity;
import com.zenmenix.liba.activity.ThreadActivity;
import com.zenmenix.liba.application.LibaClubClient;
import com.zenmenix.liba.forum.ThreadPageLoader;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Login and reply from a thread screen against the forum stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyTest {
	/** Opens thread t_113_1002 from the hot tab, logged out, and lets its template and posts load. */
	private static ThreadActivity openThread(String password) {
		AppSettings.getInstance().setLoginName("tester");
		AppSettings.getInstance().setLoginPassword(password);
		// Clearing the cookies is what makes the thread open logged out, whatever earlier tests
		// left behind.
		LibaClubClient.getInstance().clearCookies();
		HotActivity hot = Run.tab(Run.main(), "热帖");
		TopicAdapter topics = Run.topics(hot);
		Run.waitFor(() -> topics.getCount() > 2 && topics.getItem(2) != null);
		for (int i = 0; ; i++) {
			if (((Board) topics.getItem(i)).getUrl().endsWith("t_113_1002.htm")) {
				// openItem takes the list position, which is one more than the adapter index i.
				hot.openItem(i + 1);
				break;
			}
		}
		ThreadActivity thread = Run.next(hot, ThreadActivity.class);
		WebView web = thread.findViewById(R.id.thread_web_view);
		// Robolectric does not run the page, so the test calls onPageFinished itself; the thread
		// screen then loads its posts, and the wait ends once a loaded URL contains 末页.
		shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
		Run.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("末页"));
		return thread;
	}

	private static void tap(ThreadActivity thread, String url) {
		WebView web = thread.findViewById(R.id.thread_web_view);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	private static ReplyActivity confirmLogin(ThreadActivity thread) {
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你尚未登录论坛，是否现在登录?", shadowOf(ask).getMessage().toString());
		ShadowToast.reset();
		// The negative button is the one that goes on to log in, as the rest of this helper relies
		// on.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Run.waitFor(() -> shadowOf(thread).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
		// Either outcome ends the wait: a started ReplyActivity after a successful login, or a
		// toast after a failed one, in which case null is returned.
		return shadowOf(thread).peekNextStartedActivity() == null ? null : Run.next(thread, ReplyActivity.class);
	}

	private static void send(ReplyActivity reply, String text) {
		ShadowToast.reset();
		((EditText) reply.findViewById(R.id.replyContent)).setText(text);
		reply.findViewById(R.id.navSend).performClick();
		// The reply screen finishes on success, or stays open and shows a toast on an error.
		Run.waitFor(() -> reply.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void loggedOutReplyLogsInPostsAndSecondReplyNeedsNoLogin() {
		ThreadActivity thread = openThread("secret");
		tap(thread, "http://reply_0/");
		ReplyActivity reply = confirmLogin(thread);
		String quote = ((EditText) reply.findViewById(R.id.replyContent)).getText().toString();
		// The reply screen opens prefilled with a quote of post 0: two spaces, @ and the author,
		// CRLF, then the post text.
		assertTrue(quote, quote.startsWith("  @房东小李\r\n这是《浦东新房还是内环二手》的正文。"));
		// The lbsid cookie is kept so the test can check that the second reply reuses the same
		// session.
		String token = (String) LibaClubClient.getInstance().getCookieMap().get("lbsid");
		// nanoTime makes the text unique, so the check on the last page cannot match a post left
		// by an earlier run.
		String text = "第一条回复" + System.nanoTime();
		send(reply, quote + text);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("回帖成功"));
		assertTrue(reply.isFinishing());

		// Logged in now: the reply screen opens at once, and posting keeps the session.
		tap(thread, "http://reply_1/");
		ReplyActivity second = Run.next(thread, ReplyActivity.class);
		send(second, "第二条回复");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("回帖成功"));
		assertEquals(token, LibaClubClient.getInstance().getCookieMap().get("lbsid"));

		// Both replies are on the thread's last page.
		ThreadPageLoader loader = new ThreadPageLoader();
		// source gives the loader its board; the first parseList fills pageInfo, and the last
		// page's URL is then taken from the page count.
		loader.source = second.board;
		loader.parseList("http://www.libaclub.com/t_113_1002.htm");
		ArrayList posts = loader.parseList(loader.pageInfo.getPageUrl(loader.pageInfo.getPageCount()));
		// The two replies are the last two posts, with the first reply second to last.
		assertTrue(((Post) posts.get(posts.size() - 2)).getContent().contains(text));
		assertEquals("第二条回复", ((Post) posts.get(posts.size() - 1)).getContent());
	}

	@Test
	public void wrongPasswordEmptyReplyAndExpiredCookies() {
		ThreadActivity thread = openThread("wrong");
		// Action 0 is expected to lead to the same login prompt as the reply link.
		thread.onActionSelected(null, 0);
		// With the wrong password, confirmLogin returns null and the toast carries the error.
		assertNull(confirmLogin(thread));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

		AppSettings.getInstance().setLoginPassword("secret");
		thread.onActionSelected(null, 0);
		ReplyActivity reply = confirmLogin(thread);
		// An empty reply is refused with a toast, and the screen stays open.
		send(reply, "");
		assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(reply.isFinishing());

		// The cookies expire while the reply is written: sending logs in again, then posts.
		LibaClubClient.getInstance().clearCookies();
		send(reply, "过期后回复");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("回帖成功"));
		// A fresh lbsid cookie after the post shows the client logged in again on its own.
		assertTrue(LibaClubClient.getInstance().getCookieMap().containsKey("lbsid"));
	}
}
