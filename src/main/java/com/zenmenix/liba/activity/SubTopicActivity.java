/*
 * Topic list for one section, opened from the sections tab. It gives the base class a
 * ForumAdapter, a PagedTopicListLoader and ad ids. A tapped board opens ThreadActivity under the
 * "BBSItem" extra. The splash ad is shown through start(), so it finishes back to this screen.
 */
package com.zenmenix.liba.activity;

import android.content.Intent;

import com.zenmenix.bbsframework.activity.BBSSubTopicActivity;
import com.zenmenix.bbsframework.adapter.TopicAdapter;
import com.zenmenix.bbsframework.data.model.Board;
import com.zenmenix.bbsframework.parser.DetailParser;
import com.zenmenix.liba.adapter.ForumAdapter;
import com.zenmenix.liba.forum.PagedTopicListLoader;

public class SubTopicActivity extends BBSSubTopicActivity {

    @Override
    protected final TopicAdapter createAdapter() {
        return new ForumAdapter(this);
    }

    @Override
    protected final DetailParser createParser() {
        // Uses the paged loader, unlike the hot tab, which uses TopicListLoader.
        return new PagedTopicListLoader();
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
    protected final String getAdAppId() {
        return "YOUR_GDT_APP_ID";
    }

    @Override
    protected final String getAdPosId() {
        return "YOUR_LIST_POS_ID";
    }

    @Override
    public final void showSplash() {
        super.showSplash();
        SplashActivity.start(this);
    }
}
