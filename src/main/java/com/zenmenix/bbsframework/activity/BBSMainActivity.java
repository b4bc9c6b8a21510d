/*
 * Subclasses create the tabs in setupTabs by calling addTab, and may name an update config URL.
 * Each addTab adds a TabHost tab and a matching bar button whose tag is its index, so a click
 * switches to that tab and reapplies the theme. The Updater reports back through UpdateListener:
 * when an update is available the user is asked whether to download it, and a finished download
 * opens the package installer.
 */
package com.zenmenix.bbsframework.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.bbsframework.update.UpdateListener;
import com.zenmenix.bbsframework.update.Updater;
import com.zenmenix.bbsframework.widget.BCNavigation;
import com.zenmenix.liba.R;

import java.io.File;

/**
 * The main screen: the shared navigation bar, the tabs and a tab bar with one button per tab.
 * Checks for an update at start; applies the theme each time it resumes.
 */
public class BBSMainActivity extends TabActivity implements UpdateListener, View.OnClickListener {
	/**
	 * Static so that code outside this activity can reach the shared bar. It points at the view
	 * from the most recent onCreate.
	 */
	public static BCNavigation navBar;
	private LinearLayout tabBar;
	private Updater updater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		navBar = (BCNavigation) findViewById(R.id.mainNavigation);
		tabBar = (LinearLayout) findViewById(R.id.tabBar);
		setupTabs();
		updater = new Updater(this);
		updater.setListener(this);
		// The check runs on every creation of this activity, with whatever getConfigUrl returns,
		// which is null by default.
		updater.checkForUpdate(getConfigUrl());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// At start, and after a return: night mode may have been switched elsewhere, such as
		// the thread screen's menu.
		applyTheme();
	}

	protected void setupTabs() {
	}

	protected String getConfigUrl() {
		return null;
	}

	protected final void addTab(String label, Class activityClass) {
		getTabHost().addTab(getTabHost().newTabSpec(label).setIndicator(label).setContent(new Intent(this, activityClass)));
		TextView button = new TextView(this);
		button.setText(label);
		button.setGravity(Gravity.CENTER);
		// The tag is the button's index. It matches the tab's index only while every tab is added
		// through addTab, in order.
		button.setTag(tabBar.getChildCount());
		button.setOnClickListener(this);
		// A width of 0 with a weight of 1 gives each button an equal share of the bar.
		tabBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	protected final void setTabIcon(int index, int dayRes, int nightRes) {
		TextView button = (TextView) tabBar.getChildAt(index);
		// The icon is chosen once, from the current mode. applyTheme doesn't change it, so after a
		// mode switch the old icon stays until this method is called again.
		button.setCompoundDrawablesWithIntrinsicBounds(0, AppSettings.getInstance().isNightMode() ? nightRes : dayRes, 0, 0);
	}

	public void applyTheme() {
		AppSettings settings = AppSettings.getInstance();
		tabBar.setBackgroundColor(getResources().getColor(settings.isNightMode() ? R.color.barNight : R.color.barDay));
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			TextView button = (TextView) tabBar.getChildAt(i);
			button.setTextColor(settings.isNightMode() ? settings.getTextColor() : Color.WHITE);
			// Only the current tab's button is selected and gets the translucent white highlight,
			// with alpha 0x30; the other buttons are transparent.
			button.setSelected(i == getTabHost().getCurrentTab());
			button.setBackgroundColor(button.isSelected() ? 0x30FFFFFF : 0);
		}
		navBar.applyTheme();
	}

	@Override
	public void onClick(View view) {
		// Reads back the index that addTab stored.
		getTabHost().setCurrentTab((Integer) view.getTag());
		applyTheme();
	}

	@Override
	public void onUpdateAvailable(final String url, String message) {
		// The download starts only from the positive button; the negative button just closes the
		// dialog.
		new AlertDialog.Builder(this).setTitle("发现新版本").setMessage(message)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						updater.downloadUpdate(url);
					}
				}).setNegativeButton("否", null).show();
	}

	@Override
	public void onDownloadComplete(String filename) {
		// A null filename means the download failed, and the user gets a short toast.
		if (filename == null) {
			Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// This path, external storage plus /download/ plus the filename, must match where the file
		// was saved.
		File file = new File(Environment.getExternalStorageDirectory() + "/download/" + filename);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
