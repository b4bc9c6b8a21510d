/*
 * Settings tab. It turns on login in the base settings, clears the client's cookies on logout,
 * reapplies the main screen's theme when the theme changes, and sets the shared navigation bar
 * title on resume.
 */
package com.zenmenix.liba.activity;

import android.os.Bundle;

import com.zenmenix.bbsframework.activity.BBSSettingActivity;
import com.zenmenix.liba.application.LibaClubClient;

/**
 * Main preference activity
 */
public class SettingActivity extends BBSSettingActivity {

    @Override
    protected final Boolean isLoginEnabled() {
        return true;
    }

    /**
     * The parent is cast to MainActivity, so this screen must run as one of its tabs. applyTheme
     * there also resets the tab icons for the new theme.
     */
    @Override
    protected final void onThemeChanged() {
        super.onThemeChanged();

        // Notify main activity to update theme
        ((MainActivity) this.getParent()).applyTheme();
    }

    @Override
    protected final void onLogout() {
        // Clearing the cookies makes hasUnexpiredCookies false, so the next reply or thread login
        // goes through a login first.
        LibaClubClient.getInstance().clearCookies();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.navBar.setTitle("偏好设置");
    }

    @Override
    public final void showSplash() {
        super.showSplash();

        SplashActivity.start(this);
    }
}
