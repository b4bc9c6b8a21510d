/*
 * Lists editable settings and writes each change straight to the AppSettings singleton. onCreate
 * builds the rows in a fixed order and hands them to a SettingsAdapter whose listener is this
 * activity. onSettingChanged then dispatches on the row's list index for the first rows and on the
 * item id for the rest. Only login name or password edits set settingsChanged, and onPause turns
 * that flag into a single onSettingsChanged call, which logs out only when a subclass enables
 * login. Theme changes recolour the root and the list at once through refreshBackground.
 */
package com.zenmenix.bbsframework.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.ListView;

import com.zenmenix.bbsframework.ColorResources;
import com.zenmenix.bbsframework.IdResources;
import com.zenmenix.bbsframework.LayoutResources;
import com.zenmenix.bbsframework.adapter.SettingListener;
import com.zenmenix.bbsframework.adapter.SettingsAdapter;
import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.bbsframework.model.ItemView;
import com.zenmenix.bbsframework.model.ListItem;
import com.zenmenix.bbsframework.model.SectionSettingItem;
import com.zenmenix.bbsframework.model.SwitchSettingItem;
import com.zenmenix.bbsframework.model.TextSettingItem;

import java.util.ArrayList;
import java.util.Arrays;

public class BBSSettingActivity extends BBSActivity implements SettingListener {
    private ArrayList items;
    private SettingsAdapter adapter;
    private Boolean settingsChanged = Boolean.valueOf(false);
    private ListView listView;

    @Override
    public final void releaseResources() {
        super.releaseResources();
        this.items = null;
        if (this.listView != null) {
            this.listView.setAdapter(null);
        }
        this.listView = null;
        if (this.adapter != null) {
            this.adapter.release();
        }
        this.adapter = null;
    }

    @Override
    public final void onSettingChanged(int index, ItemView item) {
        // Starts true and is cleared below only in the password branch; the name branch computes
        // its own flag.
        boolean passwordDiffers = true;
        String oldValue;
        String newValue;
        // Indexes 1, 2, 4 and 5 match the row positions built in onCreate (name, password,
        // auto-download switch, night mode switch). A row inserted before position 5 would shift
        // this dispatch onto the wrong setting.
        if (index == 1) {
            oldValue = AppSettings.getInstance().getLoginName();
            newValue = ((TextSettingItem) item).getText();
            // nameDiffers is true only when both values are non-null and differ. The extra checks add the
            // cases where exactly one is null. Equal values, or both null, are neither written nor
            // counted as a change.
            boolean nameDiffers = !(oldValue == null || newValue == null || oldValue.contentEquals(newValue));
            if (nameDiffers || (oldValue == null && newValue != null) || (oldValue != null && newValue == null)) {
                AppSettings.getInstance().setLoginName(newValue);
                this.settingsChanged = Boolean.valueOf(true);
            }
        } else if (index == 2) {
            newValue = ((TextSettingItem) item).getText();
            oldValue = AppSettings.getInstance().getLoginPassword();
            // Mirrors the name check above for the password.
            if (oldValue == null || newValue == null || oldValue.contentEquals(newValue)) {
                passwordDiffers = false;
            }
            if (passwordDiffers || (oldValue == null && newValue != null) || (oldValue != null && newValue == null)) {
                AppSettings.getInstance().setLoginPassword(newValue);
                this.settingsChanged = Boolean.valueOf(true);
            }
        } else if (index == 4) {
            // Switch rows are written immediately and never set settingsChanged, so they never
            // lead to onSettingsChanged or a logout.
            AppSettings.getInstance().setAutoDownloadImage(((SwitchSettingItem) item).getValue());
        } else if (index == 5) {
            AppSettings.getInstance().setNightMode(((SwitchSettingItem) item).getValue());
            // Recolours this screen first, then lets subclasses react through onThemeChanged.
            refreshBackground();
            onThemeChanged();
        } else {
            // Rows past the fixed positions are matched by id. The list rows created with ids 18,
            // 19 and 20 store their selected position through the matching setter.
            switch ((int) item.getId()) {
                case 17:
                    AppSettings.getInstance(null).boolSetting("bigpic", ((SwitchSettingItem) item).getValue());
                    refreshBackground();
                    return;
                case 18:
                    AppSettings.getInstance(null).setFontSize(((ListItem) item).getPosition());
                    return;
                case 19:
                    AppSettings.getInstance(null).setHistoryLimit(((ListItem) item).getPosition());
                    return;
                case 20:
                    AppSettings.getInstance(null).setScrollMode(((ListItem) item).getPosition());
                    return;
                case 21:
                    AppSettings.getInstance(null).setExtraOption(((ListItem) item).getPosition());
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Hook that decides whether onCreate adds the optional switch row; false here.
     */
    protected Boolean showBigPicOption() {
        return Boolean.valueOf(false);
    }

    /**
     * Also runs from onResume. listView must already be set, so this works only after onCreate.
     */
    protected void refreshBackground() {
        boolean isNight = AppSettings.getInstance().isNightMode();
        findViewById(IdResources.settingRoot).setBackgroundColor(isNight ? getResources().getColor(ColorResources.backgroundNight) : getResources().getColor(ColorResources.backgroundDay));
        this.listView.invalidateViews();
    }

    /**
     * Runs from onPause at most once per batch of login changes.
     */
    protected void onSettingsChanged() {
        if (isLoginEnabled().booleanValue()) {
            onLogout();
        }
    }

    protected Boolean isLoginEnabled() {
        return Boolean.valueOf(false);
    }

    protected void onThemeChanged() {
    }

    protected void onLogout() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activitySetting);
        this.items = new ArrayList();
        this.items.add(new SectionSettingItem(this));
        // Rows 1 and 2 edit the login name and password. The password row's input type masks what
        // is typed.
        this.items.add(new TextSettingItem(this, "\u767b\u5f55\u540d\u79f0:", AppSettings.getInstance(null).getLoginName(), "\u8f93\u5165\u767b\u9646\u540d\u79f0").setInputType(InputType.TYPE_CLASS_TEXT));
        this.items.add(new TextSettingItem(this, "\u767b\u5f55\u5bc6\u7801:", AppSettings.getInstance(null).getLoginPassword(), "\u8f93\u5165\u767b\u9646\u5bc6\u7801").setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        this.items.add(new SectionSettingItem(this));
        this.items.add(new SwitchSettingItem(this, "\u81ea\u52a8\u4e0b\u8f7d\u56fe\u7247", AppSettings.getInstance(null).isAutoDownloadImage()));
        this.items.add(new SwitchSettingItem(this, "\u4f7f\u7528\u591c\u95f4\u6a21\u5f0f", AppSettings.getInstance(null).isNightMode()));
        // The optional switch is added after the night mode row, at position 6, so it does not
        // move the index-based rows. It reads "bigpic" with a default of true.
        if (showBigPicOption().booleanValue()) {
            this.items.add(new SwitchSettingItem(this, "\u5927\u56fe\u6a21\u5f0f", AppSettings.getInstance(null).boolSetting("bigpic", Boolean.valueOf(true)), (byte) 0));
        }
        this.items.add(new ListItem(this, 18L, "\u5b57\u4f53\u5927\u5c0f").setChildren(Arrays.asList(new String[]{"\u5c0f\u53f7", "\u4e2d\u53f7", "\u5927\u53f7"})).setPosition(AppSettings.getInstance().getFontSize()));
        this.items.add(new ListItem(this, 19L, "\u5386\u53f2\u8bb0\u5f55").setChildren(Arrays.asList(new String[]{"50", "100", "500"})).setPosition(AppSettings.getInstance().getHistoryLimit()));
        this.items.add(new ListItem(this, 20L, "\u5feb\u901f\u6eda\u52a8").setChildren(Arrays.asList(new String[]{"\u5de6\u8fb9", "\u7cfb\u7edf", "\u53f3\u8fb9"})).setPosition(AppSettings.getInstance().getScrollMode()));
        this.listView = (ListView) findViewById(IdResources.settingList);
        this.adapter = new SettingsAdapter(this);
        this.adapter.setItems(this.items);
        this.adapter.setSettingListener(this);
        this.listView.setAdapter(this.adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared before the callback, so later pauses without new edits do nothing.
        if (this.settingsChanged.booleanValue()) {
            this.settingsChanged = Boolean.valueOf(false);
            onSettingsChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the background each time the screen returns, picking up a night mode change
        // made elsewhere.
        refreshBackground();
    }
}
