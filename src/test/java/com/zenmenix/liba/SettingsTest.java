/*
 * Covers SettingActivity's rows, how their values persist through AppSettings and reach
 * LibaClubClient, HistoryManager's size limit, HelpActivity and BBSWebViewActivity. widget reaches
 * a settings row by index in the settingList adapter, whose items are ItemViews with the value
 * widget as child 1. choose opens a row's choice dialog and picks an entry. Row indices follow the
 * list's order, so reordering the rows shifts every index used here.
 */
package com.zenmenix.liba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.zenmenix.bbsframework.activity.BBSWebViewActivity;
import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.bbsframework.data.model.Board;
import com.zenmenix.bbsframework.data.model.HistoryManager;
import com.zenmenix.bbsframework.model.ItemView;
import com.zenmenix.liba.activity.HelpActivity;
import com.zenmenix.liba.activity.MainActivity;
import com.zenmenix.liba.activity.SettingActivity;
import com.zenmenix.liba.application.LibaClubClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings tab, the help screen and the web page screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/** The value widget of the settings row at index. */
	private static <T> T widget(Activity settings, int index) {
		// The cast is unchecked and goes to whatever type the caller assigns, so a wrong type only
		// fails where the result is used.
		return (T) ((ItemView) ((ListView) settings.findViewById(R.id.settingList)).getAdapter().getItem(index)).getChildAt(1);
	}

	private static void choose(Activity settings, int index, int position) {
		((ItemView) ((TextView) widget(settings, index)).getParent()).performClick();
		// Clicking the row opens a list dialog, and clickOnItem picks the entry at the zero-based
		// position.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
	}

	@Test
	public void settingsAreKeptAfterRestartAndAct() {
		MainActivity main = Run.main();
		SettingActivity settings = Run.tab(main, "设置");
		((EditText) widget(settings, 1)).setText("tester");
		((EditText) widget(settings, 2)).setText("secret");
		((Switch) widget(settings, 4)).performClick();
		((Switch) widget(settings, 5)).performClick();
		// The choices picked here read back as 大号, 100 and 右边 on a fresh settings screen.
		choose(settings, 6, 2);
		choose(settings, 7, 1);
		choose(settings, 8, 2);

		// A second SettingActivity is built from scratch, so its values can only come from what
		// was stored.
		SettingActivity again = Run.tab(main, "设置");
		assertEquals("tester", ((EditText) widget(again, 1)).getText().toString());
		assertEquals("secret", ((EditText) widget(again, 2)).getText().toString());
		// Each switch was clicked once, so row 4 reads off and row 5 reads on.
		assertFalse(((Switch) widget(again, 4)).isChecked());
		assertTrue(((Switch) widget(again, 5)).isChecked());
		assertEquals("大号 100 右边", ((TextView) widget(again, 6)).getText() + " " + ((TextView) widget(again, 7)).getText()
				+ " " + ((TextView) widget(again, 8)).getText());
		// The settings root's background follows the background color held by AppSettings.
		assertEquals(AppSettings.getInstance().getBackgroundColor(),
				((android.graphics.drawable.ColorDrawable) again.findViewById(R.id.settingRoot).getBackground()).getColor());

		// Adding 101 distinct thread URLs and then reloading leaves 100 entries, so the history
		// keeps at most 100.
		for (int i = 0; i < 101; i++) {
			Board board = new Board();
			board.setUrl("http://www.libaclub.com/t_113_" + i + ".htm");
			HistoryManager.getInstance().addHistory(board);
		}
		HistoryManager.init(again);
		assertEquals(100, HistoryManager.getInstance().getItems().size());
	}

	@Test
	public void changingLoginNameDropsTheOldLogin() {
		MainActivity main = Run.main();
		// The activity is built by hand instead of through Run.tab, so the test holds the
		// controller and can pause it.
		ActivityController<SettingActivity> tab = Robolectric.buildActivity(SettingActivity.class);
		shadowOf(tab.get()).setParent(main);
		SettingActivity settings = tab.setup().get();
		AppSettings.getInstance().setLoginName("tester");
		AppSettings.getInstance().setLoginPassword("secret");
		LibaClubClient client = LibaClubClient.getInstance();
		// login(null) returns 0 here together with a live session against ForumServer.
		assertEquals(0, client.login(null));
		assertTrue(client.hasUnexpiredCookies());
		((EditText) widget(settings, 1)).setText("other");
		// Pausing the settings screen applies the changed login name, which drops the cookies of
		// the old login.
		tab.pause();
		assertFalse(client.hasUnexpiredCookies());
	}

	@Test
	public void helpShowsPageAndVersionAndBackCloses() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// Help loads the Help.html asset, and its version text is checked against the literal
		// 1.0.10.
		assertEquals("file:///android_asset/Help.html", shadowOf((WebView) help.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals("1.0.10", ((TextView) help.findViewById(R.id.textVersion)).getText().toString());
		help.findViewById(R.id.bbs_nav_back).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void webPageLoadsUrlShowsTitleAndButtonsAct() {
		String url = "http://www.libaclub.com/t_113_1001.htm", next = "http://www.libaclub.com/f_113.htm";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBSWebViewActivity.class).putExtra("url", url).putExtra("title", "帖子");
		BBSWebViewActivity page = Robolectric.buildActivity(BBSWebViewActivity.class, intent).setup().get();
		WebView web = page.findViewById(R.id.web_view);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// The shadow keeps its own history list, so entries are pushed by hand to give the back
		// button something to go back to; onPageFinished then lets the page update its title and
		// buttons.
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).pushEntryToHistory(next);
		shadowOf(web).getWebViewClient().onPageFinished(web, next);
		assertEquals("帖子", ((TextView) page.findViewById(R.id.navTitle)).getText().toString());
		assertTrue(page.findViewById(R.id.back_button).isEnabled());
		page.findViewById(R.id.back_button).performClick();
		page.findViewById(R.id.forward_button).performClick();
		// Back and forward are counted as calls on the shadow rather than as changes of page.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		// refresh_button calls reload, while reload_button loads the current URL again, here next,
		// the last finished page.
		page.findViewById(R.id.refresh_button).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		page.findViewById(R.id.reload_button).performClick();
		assertEquals(next, shadowOf(web).getLastLoadedUrl());
	}
}
