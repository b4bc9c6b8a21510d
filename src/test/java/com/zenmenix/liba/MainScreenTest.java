/*
 * Checks MainActivity's tab bar and night-mode styling, the help menu, the update prompt driven by
 * ForumServer.updateVersion, and that a SplashActivity started from settings finishes without
 * starting anything. Each test builds a fresh main screen through Run.main. The update test
 * changes the static ForumServer.updateVersion and restores it in finally, so later tests see the
 * saved value.
 */
package com.zenmenix.liba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.bbsframework.model.ItemView;
import com.zenmenix.liba.activity.HelpActivity;
import com.zenmenix.liba.activity.MainActivity;
import com.zenmenix.liba.activity.SettingActivity;
import com.zenmenix.liba.activity.SplashActivity;
import com.zenmenix.stub.ForumServer;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The main screen: tabs and their icons, night mode from the settings tab or elsewhere, the help
 * menu, the update offer, and the splash shown when the app comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * For each tab button, reads the resource id that its top compound drawable was created from,
	 * as recorded by Robolectric's shadow. Index 1 is the top drawable in the left, top, right,
	 * bottom order.
	 */
	private static int[] icons(MainActivity main) {
		LinearLayout bar = main.findViewById(R.id.tabBar);
		int[] ids = new int[bar.getChildCount()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = shadowOf(((TextView) bar.getChildAt(i)).getCompoundDrawables()[1]).getCreatedFromResId();
		}
		return ids;
	}

	/**
	 * Assumes the background is a plain ColorDrawable; any other drawable throws
	 * ClassCastException here.
	 */
	private static int color(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void tabsSwitchAndNightModeChangesIconsAndBars() {
		MainActivity main = Run.main();
		assertEquals(java.util.Arrays.toString(new int[] {R.drawable.tab_hot_day, R.drawable.tab_favor_day,
				R.drawable.tab_list_day, R.drawable.tab_setting_day}), java.util.Arrays.toString(icons(main)));
		LinearLayout bar = main.findViewById(R.id.tabBar);
		// Tab buttons map to tabs in order, so clicking the third button selects tab index 2.
		bar.getChildAt(2).performClick();
		assertEquals(2, main.getTabHost().getCurrentTab());

		SettingActivity settings = Run.tab(main, "设置");
		// Settings row 5 is the night mode row, and its child 1 is the toggle; clicking it is
		// expected to restyle the main screen immediately.
		ItemView night = (ItemView) ((ListView) settings.findViewById(R.id.settingList)).getAdapter().getItem(5);
		night.getChildAt(1).performClick();
		assertEquals(java.util.Arrays.toString(new int[] {R.drawable.tab_hot_night, R.drawable.tab_favor_night,
				R.drawable.tab_list_night, R.drawable.tab_setting_night}), java.util.Arrays.toString(icons(main)));
		int barNight = main.getResources().getColor(R.color.barNight);
		assertEquals(barNight, color(bar));
		assertEquals(barNight, color(main.findViewById(R.id.mainNavigation)));
	}

	@Test
	public void resumeAppliesNightModeSetElsewhereAndMenuOpensHelp() {
		MainActivity main = Run.main();
		// A bare Instrumentation calls only the lifecycle callbacks on the existing activity, so
		// onPause and onResume run without rebuilding it.
		Instrumentation host = new Instrumentation();
		// as the thread screen's menu does while the main screen is paused
		host.callActivityOnPause(main);
		// The setting changes while the screen is paused, so only onResume can pick it up.
		AppSettings.getInstance().setNightMode(true);
		host.callActivityOnResume(main);
		assertEquals(R.drawable.tab_hot_night, icons(main)[0]);
		assertEquals(main.getResources().getColor(R.color.barNight), color(main.findViewById(R.id.tabBar)));

		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertEquals("帮助", menu.getItem(0).getTitle().toString());
		main.onOptionsItemSelected(menu.getItem(0));
		Run.next(main, HelpActivity.class);
	}

	@Test
	public void updateIsOfferedOnlyAboveVersionCodeAndYesInstallsTheDownload() {
		int saved = ForumServer.updateVersion;
		try {
			// At 10 no prompt must appear and at 11 one must, matching the test's claim that an
			// update is offered only above the version code.
			ForumServer.updateVersion = 10;
			Run.main();
			AtomicBoolean checked = new AtomicBoolean();
			// AsyncTask.SERIAL_EXECUTOR runs tasks one at a time in order. Waiting for this marker
			// task therefore ensures that tasks queued before it on that executor have finished,
			// and idling the looper then delivers their results before the check for no dialog.
			AsyncTask.SERIAL_EXECUTOR.execute(() -> checked.set(true));
			Run.waitFor(checked::get);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());

			ForumServer.updateVersion = 11;
			MainActivity main = Run.main();
			// The check runs off the main thread, so the dialog is waited for rather than expected
			// at once.
			Run.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("新版本修正了一些问题", shadowOf(prompt).getMessage().toString());
			prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The install intent appears only after the positive button's download has finished.
			// It must be ACTION_VIEW on download/liba.apk under external storage, and that file
			// must be non-empty.
			Run.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
			Intent install = shadowOf(main).getNextStartedActivity();
			File apk = new File(Environment.getExternalStorageDirectory(), "download/liba.apk");
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals(Uri.fromFile(apk), install.getData());
			assertTrue(apk.length() > 0);
		} finally {
			ForumServer.updateVersion = saved;
		}
	}

	@Test
	public void splashShownOnReturnFinishesBackWithNoNewScreen() {
		SettingActivity settings = Run.tab(Run.main(), "设置");
		// showSplash starts SplashActivity from settings; unlike at launch, that splash finishes
		// and starts no further screen.
		settings.showSplash();
		SplashActivity splash = Run.next(settings, SplashActivity.class);
		Run.waitFor(splash::isFinishing);
		// getNextStartedActivity returns null when the splash started nothing.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
