/*
 * Bookmarks tab that shows either the browsing history or the favorite boards. A two-tab channel
 * view, placed as the title of the shared navigation bar, switches between the two lists. onResume
 * builds the channel view once, puts it back as the title and reloads the selected list.
 * onChannelSelected records the new tab and reloads. Tapping a board opens ThreadActivity with
 * that board under the "BBSItem" extra.
 */
package com.zenmenix.liba.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zenmenix.bbsframework.activity.BBSFavorActivity;
import com.zenmenix.bbsframework.data.model.Board;
import com.zenmenix.bbsframework.data.model.FavoriteManager;
import com.zenmenix.bbsframework.data.model.HistoryManager;
import com.zenmenix.bbsframework.widget.BCChanelView;

import java.util.ArrayList;
import java.util.List;

public class FavorActivity extends BBSFavorActivity {

    private BCChanelView channelView;
    /**
     * Selected tab: 0 is history and 1 is favorites. It is applied to the channel view when that
     * view is built, so a rebuilt view starts on the same tab.
     */
    private int currentTab = 0;

    @Override
    protected final void onItemClick(Board item) {
        if (item != null) {
            Intent detail = new Intent(this, ThreadActivity.class);
            detail.putExtra("BBSItem", item);

            startActivity(detail);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentTab = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears this activity as the listener before dropping the view, so the view no longer
        // calls back into the destroyed activity.
        if (this.channelView != null) {
            this.channelView.setChannelListener(null);
            this.channelView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The view is built only once per activity, because onDestroy is the only place that sets
        // it back to null.
        if (this.channelView == null) {
            this.channelView = new BCChanelView(this.getApplicationContext());
            this.channelView.setChannelListener(this);
            List<String> tabNames = new ArrayList<String>();
            tabNames.add("历史记录");
            tabNames.add("我的收藏");
            this.channelView.setChannels(tabNames);
            this.channelView.setSelectedChannel(currentTab);
        }

        // Set on every resume because navBar is a static bar shared with the other tab activities,
        // and each of them sets its own title.
        MainActivity.navBar.setTitleView(channelView);
        // Reloads the list on each resume, so entries added while another screen was showing
        // appear here.
        loadCurrentTab();
    }

    @Override
    public final void onChannelSelected(int tabIndex) {
        currentTab = tabIndex;
        loadCurrentTab();
    }

    @Override
    public final void showSplash() {
        super.showSplash();
        SplashActivity.start(this);
    }

    @Override
    protected final String getAdAppId() {
        return "YOUR_GDT_APP_ID";
    }

    @Override
    protected final String getAdPosId() {
        return "YOUR_LIST_POS_ID";
    }

    private void loadCurrentTab() {

        // Any index other than 0 or 1 leaves the current list unchanged.
        if (currentTab == 0) {

            showItems(HistoryManager.getInstance().getItems());
        } else if (currentTab == 1) {
            showItems(FavoriteManager.getInstance().getItems());
        }
    }
}
