/*
 * Main tabbed screen. It registers four tab activities in order, then sets day and night icons by
 * index, so the indices in applyTheme must follow the order used in setupTabs. It also gives the
 * base class its config URL and adds a single menu item that opens the help screen.
 */
package com.zenmenix.liba.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.zenmenix.bbsframework.activity.BBSMainActivity;
import com.zenmenix.liba.R;

public class MainActivity extends BBSMainActivity {

    @Override
    protected final void setupTabs() {

        addTab("热帖", HotActivity.class);
        addTab("书签", FavorActivity.class);
        addTab("版块", ListActivity.class);
        addTab("设置", SettingActivity.class);
    }

    @Override
    public final void applyTheme() {
        // The base theme is applied first, and then the icon pair for each tab is set on top of
        // it.
        super.applyTheme();

        setTabIcon(0, R.drawable.tab_hot_day, R.drawable.tab_hot_night);
        setTabIcon(1, R.drawable.tab_favor_day, R.drawable.tab_favor_night);
        setTabIcon(2, R.drawable.tab_list_day, R.drawable.tab_list_night);
        setTabIcon(3, R.drawable.tab_setting_day, R.drawable.tab_setting_night);
    }

    @Override
    protected final String getConfigUrl() {
        return "http://www.appmaker.example/bkyd/android/liba.xml";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu key shows one item, which opens the help screen.
        menu.add("帮助");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens help for any item, since onCreateOptionsMenu adds only one.
        startActivity(new Intent(this, HelpActivity.class));
        return true;
    }
}
