/*
 * Sections tab. A two-tab channel view in the shared navigation bar switches between all sections
 * and favorite sections. Tapping a section opens SubTopicActivity for a result. The selected tab
 * index is also handed to ForumDirectory when the base class asks for a list parser, so each
 * parser matches the tab that was current when it was created.
 */
package com.zenmenix.liba.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zenmenix.bbsframework.activity.BBSListActivity;
import com.zenmenix.bbsframework.data.model.Section;
import com.zenmenix.bbsframework.parser.ListParser;
import com.zenmenix.bbsframework.widget.BCChanelView;
import com.zenmenix.bbsframework.widget.ChannelListener;
import com.zenmenix.liba.forum.ForumDirectory;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends BBSListActivity implements ChannelListener {

    // The current tab
    private int currentTab = 0;

    // The channel view on top of screen
    private BCChanelView channelView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.channelView != null) {
            this.channelView.setChannelListener(null);
            this.channelView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first tab's sections load only when the channel view is built. Later resumes just
        // restore the title and do not reload, unlike the bookmarks tab.
        if (this.channelView == null) {
            this.channelView = new BCChanelView(this.getApplicationContext());
            this.channelView.setChannelListener(this);
            List<String> tabNames = new ArrayList<String>();
            tabNames.add("所有版块");
            tabNames.add("我的收藏");
            this.channelView.setChannels(tabNames);
            this.channelView.setSelectedChannel(this.currentTab);

            this.selectTab(currentTab);
        }

        MainActivity.navBar.setTitleView(channelView);
    }

    /**
     * Index 0 shows all sections and 1 shows the favorite ones. Any other value does nothing.
     */
    private void selectTab(int index) {

        switch (index) {
            case 0:
                this.showAllSections();
                break;

            case 1:
                this.showFavoriteSections();
                break;

            default:
                break;
        }
    }

    @Override
    protected final ListParser createListParser() {
        // Reads currentTab when the base class calls this. A tab change afterwards does not alter
        // a parser that already exists.
        return new ForumDirectory(currentTab);
    }

    @Override
    public final void onSectionClick(Section item) {
        if (item != null) {
            Intent detail = new Intent(this, SubTopicActivity.class);
            // A section goes under the "BBSTopic" extra, which is a different key from the
            // "BBSItem" used for boards.
            detail.putExtra("BBSTopic", item);

            startActivityForResult(detail, 1);
        }
    }

    @Override
    public final void onChannelSelected(int tabIndex) {
        // Stored before loading, so a createListParser call made during the load sees the new
        // index.
        this.currentTab = tabIndex;

        this.selectTab(currentTab);
    }

    @Override
    public final void showSplash() {
        super.showSplash();
        SplashActivity.start(this);
    }
}
