/*
 * Hot-threads tab. It gives the base topic screen a ForumAdapter, a TopicListLoader parser, ad ids
 * and the site address to load from. A tapped board opens ThreadActivity under the "BBSItem"
 * extra, and a null item is ignored.
 */
package com.zenmenix.liba.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zenmenix.bbsframework.activity.BBSTopicActivity;
import com.zenmenix.bbsframework.adapter.TopicAdapter;
import com.zenmenix.bbsframework.data.model.Board;
import com.zenmenix.bbsframework.parser.DetailParser;
import com.zenmenix.liba.adapter.ForumAdapter;
import com.zenmenix.liba.forum.TopicListLoader;

public class HotActivity extends BBSTopicActivity {

    @Override
    protected final TopicAdapter createAdapter() {
        return new ForumAdapter(this);
    }

    @Override
    protected final DetailParser createParser() {
        return new TopicListLoader();
    }

    @Override
    protected final void onItemClick(Board item) {
        if (item != null) {
            Intent detail = new Intent(this, ThreadActivity.class);
            detail.putExtra("BBSItem", item);

            startActivity(detail);
        }
    }

    @Override
    public final void showSplash() {
        super.showSplash();
        // start() marks the splash as opened from an activity, so the splash finishes back to this
        // screen instead of opening MainActivity.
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

    @Override
    public final String getSourceUrl() {
        // Address the base class receives as the source of the hot list.
        return "http://www.libaclub.com/";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on each resume because the other tabs change the shared
        // navigation bar.
        MainActivity.navBar.setTitle("热帖");
    }

}
