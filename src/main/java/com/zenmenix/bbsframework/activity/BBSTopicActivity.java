/*
 * Shows a pull-to-refresh list of boards with optional channel tabs, paging and native ads.
 * onCreate builds the adapter, binds it to items and starts a refresh. onRefresh makes a parser
 * through the createParser hook and starts a TopicLoadTask for page 1. When more pages exist,
 * tapping the trailing row starts another task for the next page URL. Selecting a channel changes
 * sectionIndex and refreshes again. Ads are requested on every resume; once loaded they go to a
 * UI-thread runnable and a delayed timer task, and mergeAds places them among the items. onDestroy
 * cancels the tasks and the timer and drops all references.
 */
package com.zenmenix.bbsframework.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenmenix.bbsframework.DrawableResources;
import com.zenmenix.bbsframework.IdResources;
import com.zenmenix.bbsframework.LayoutResources;
import com.zenmenix.bbsframework.adapter.LoadState;
import com.zenmenix.bbsframework.adapter.TopicAdapter;
import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.bbsframework.data.model.Board;
import com.zenmenix.bbsframework.data.model.ParseResult;
import com.zenmenix.bbsframework.data.model.Section;
import com.zenmenix.bbsframework.parser.DetailParser;
import com.zenmenix.bbsframework.widget.BCChanelView;
import com.zenmenix.bbsframework.widget.ChannelListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class BBSTopicActivity extends BBSActivity implements AdapterView.OnItemClickListener, ChannelListener,
        PullToRefreshListView.OnRefreshListener, NativeAD.NativeAdListener {
    PullToRefreshListView refreshListView;
    ListView listView;
    int page;
    ArrayList items;
    ParseResult parseResult;
    TopicAdapter adapter;
    DetailParser parser;
    private TopicLoadTask refreshTask;
    private TopicLoadTask loadMoreTask;
    private BCChanelView channelView;
    ArrayList sections;
    private NativeAD nativeAD;
    List adList;
    private int sectionIndex = 0;
    private Timer adTimer;

    // Puts the loaded native ads into the list: fills the existing ad slots when there are
    // enough of them, otherwise inserts an ad item every ten entries.
    void mergeAds() {
        int index = 0;
        if (this.adList != null && this.adList.size() > 0 && this.items != null && this.items.size() > 0) {
            ArrayList adPositions = new ArrayList();
            for (int i = 0; i < this.items.size(); i++) {
                if (((Board) this.items.get(i)).getAdData() != null) {
                    adPositions.add(Integer.valueOf(i));
                }
            }
            // One ad is expected per ten items, rounded down. For example, 25 items expect 2, and
            // fewer than 10 items expect 0, so that case always takes the fill branch.
            int expectedAds = this.items.size() / 10;
            if (adPositions.size() >= expectedAds) {
                // Fill branch: existing ad slots get the new ads in order. Slots or ads beyond the
                // shorter of the two lists keep their old data or go unused.
                for (; index < adPositions.size() && index < this.adList.size(); index++) {
                    ((Board) this.items.get((Integer) adPositions.get(index))).setAdData(this.adList.get(index));
                }
            } else {
                // Insert branch: starts after the slots already present. Example: 25 items with no
                // ads get inserts at 0 (size 26), 10 (size 27) and 20 (size 28); then position 30
                // ends the loop. The size is re-read on each pass because every insert grows it.
                int position = adPositions.size() * 10;
                int adIndex = 0;
                while (position < this.items.size()) {
                    // Ads are reused in a cycle when there are more slots than ads.
                    if (adIndex >= this.adList.size()) {
                        adIndex = 0;
                    }
                    Board adItem = new Board();
                    adItem.setAdData(this.adList.get(adIndex));
                    this.items.add(position, adItem);
                    position += 10;
                    adIndex++;
                }
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    public void openItem(int position) {
        // List positions are one ahead of adapter indexes, so position 1 opens item 0. An item
        // carrying ad data reports the click to the ad instead of opening a board.
        Board board = (Board) this.adapter.getItem(position - 1);
        if (board.getAdData() == null) {
            onItemClick(board);
        } else {
            ((NativeADDataRef) board.getAdData()).onClicked(this.adapter.getListView());
        }
    }

    public void onSubItemClick(int groupIndex, int childIndex) {
    }

    protected void onItemClick(Board board) {
    }

    public final void setItems(ArrayList newItems) {
        // Refills the same list object rather than replacing the field, so items stays the object
        // passed to adapter.setItems in onCreate.
        this.items.clear();
        this.items.addAll(newItems);
        this.listView.invalidateViews();
    }

    @Override
    public void onChannelSelected(int index) {
        this.sectionIndex = index;
        // Ends any refresh in progress before requesting a new one, so the reload uses the new
        // sectionIndex.
        this.refreshListView.onRefreshComplete();
        this.refreshListView.setRefreshing();
    }

    protected Section getCurrentSection() {
        // sectionIndex must be a valid index into sections. Null is returned when there are none,
        // and loading then uses getSourceUrl.
        return (this.sections == null || this.sections.size() <= 0) ? null : (Section) this.sections.get(this.sectionIndex);
    }

    int getLayoutId() {
        return LayoutResources.activityTopic;
    }

    protected Class getAdapterClass() {
        return TopicAdapter.class;
    }

    @Override
    public final void onRefresh() {
        // Cancels whichever task matches the current load state, so a new refresh supersedes a
        // pending refresh or load-more.
        if (this.adapter.getLoadState() == LoadState.REFRESHING) {
            if (this.refreshTask != null) {
                this.refreshTask.cancel(true);
                this.refreshTask = null;
            }
        } else if (this.adapter.getLoadState() == LoadState.LOADING_MORE && this.loadMoreTask != null) {
            this.loadMoreTask.cancel(true);
            this.loadMoreTask = null;
        }
        if (this.parser != null) {
            // The old parser is reset and dropped before a fresh one is made for page 1.
            this.parser.reset();
            this.parser = null;
        }
        // createParser returns null unless overridden. With no parser, no task starts and control
        // falls through to refreshListView.onRefreshComplete().
        this.parser = createParser();
        if (this.parser != null) {
            this.page = 1;
            this.parser.setSection(getCurrentSection());
            this.adapter.setLoadState(LoadState.REFRESHING);
            // Load-more stays off until the refresh result arrives.
            this.adapter.setLoadMoreEnabled(false);
            // Also cancels a refresh task left over when the state was not REFRESHING.
            if (this.refreshTask != null) {
                this.refreshTask.cancel(true);
                this.refreshTask = null;
            }
            this.refreshTask = new TopicLoadTask(this);
            Section currentSection = getCurrentSection();
            if (currentSection != null) {
                // The section URL takes precedence over getSourceUrl.
                this.refreshTask.execute(new String[]{currentSection.getUrl()});
                return;
            } else {
                this.refreshTask.execute(new String[]{getSourceUrl()});
                return;
            }
        }
        this.refreshListView.onRefreshComplete();
    }

    protected TopicAdapter createAdapter() {
        // Takes the first public constructor of getAdapterClass and calls it with this activity as
        // its only argument. No constructor, or a failing call, returns null.
        Constructor[] constructors = getAdapterClass().getConstructors();
        Constructor constructor = null;
        try {
            constructor = constructors[0];
        } catch (Exception e) {
        }
        if (constructor != null) {
            try {
                return (TopicAdapter) constructor.newInstance(this);
            } catch (Exception e) {
            }
        }
        return null;
    }

    protected final TopicAdapter getAdapter() {
        return this.adapter;
    }

    protected DetailParser createParser() {
        return null;
    }

    protected final void setupChannels() {
        ArrayList list;
        // Channel names follow the order of sections, so a tab index equals sectionIndex.
        if (this.sections != null) {
            list = new ArrayList();
            for (Section section : (ArrayList<Section>) this.sections) {
                list.add(section.getName());
            }
        } else {
            list = null;
        }
        // When sections are null or empty, the channel view is hidden and getCurrentSection yields
        // null, so loads use getSourceUrl.
        if (list == null || list.size() <= 0) {
            findViewById(IdResources.channelView).setVisibility(View.GONE);
            return;
        }
        this.channelView = (BCChanelView) findViewById(IdResources.channelView);
        this.channelView.setChannelListener(this);
        this.channelView.init();
        this.channelView.setChannels(list);
        // Highlights the tab for the current sectionIndex.
        this.channelView.setSelectedChannel(this.sectionIndex);
        this.channelView.setVisibility(View.VISIBLE);
    }

    public String getSourceUrl() {
        return null;
    }

    protected String getAdAppId() {
        return "";
    }

    protected String getAdPosId() {
        return "";
    }

    public final void loadAd() {
        // The ad loader is created once and reused; each call asks it for 3 ads.
        if (this.nativeAD == null) {
            this.nativeAD = new NativeAD(this, getAdAppId(), getAdPosId(), this);
        }
        this.nativeAD.loadAD(3);
    }

    @Override
    public void onADError(NativeADDataRef adData, int errorCode) {
    }

    @Override
    public void onADLoaded(List loadedAds) {
        this.adList = loadedAds;
        // Adapter updates are posted to the UI thread. The timer fires once after 30000 ms (30 s);
        // the screen's one Timer is cancelled when it is destroyed.
        runOnUiThread(new TopicRefreshRunnable(this));
        if (this.adTimer == null) {
            this.adTimer = new Timer();
        }
        this.adTimer.schedule(new TopicTimerTask(this), 30000L);
    }

    @Override
    public void onADStatusChanged(NativeADDataRef adData) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId lets subclasses swap the layout. The layout must still contain the list and
        // channel views looked up here.
        setContentView(getLayoutId());
        this.items = new ArrayList();
        this.refreshListView = (PullToRefreshListView) findViewById(IdResources.topicList);
        this.refreshListView.setOnRefreshListener(this);
        this.adapter = createAdapter();
        // createAdapter must return non-null here. The adapter starts IDLE and is given the items
        // list object.
        this.adapter.setLoadState(LoadState.IDLE);
        this.adapter.setItems(this.items);
        this.listView = this.refreshListView.getRefreshableView();
        this.listView.setAdapter(this.adapter);
        this.listView.setSelector(getResources().getDrawable(DrawableResources.listSelector));
        this.adapter.setListView(this.listView);
        this.listView.setOnItemClickListener(this);
        // Starts the first load through the refresh listener, which is onRefresh; setupChannels
        // then shows or hides the tabs.
        this.refreshListView.setRefreshing();
        setupChannels();
    }

    @Override
    protected void onDestroy() {
        // Tasks are cancelled first, so none finishes into the views released below.
        super.onDestroy();
        if (this.refreshTask != null) {
            this.refreshTask.cancel(true);
            this.refreshTask = null;
        }
        if (this.loadMoreTask != null) {
            this.loadMoreTask.cancel(true);
            this.loadMoreTask = null;
        }
        this.refreshListView.setOnRefreshListener(null);
        this.listView.setOnItemClickListener(null);
        this.listView.setAdapter(null);
        if (this.channelView != null) {
            this.channelView.setChannelListener(null);
            this.channelView.release();
            this.channelView = null;
        }
        if (this.adapter != null) {
            this.adapter.release();
        }
        this.adapter = null;
        if (this.parser != null) {
            this.parser.reset();
        }
        this.parser = null;
        if (this.parseResult != null) {
            this.parseResult.clear();
            this.parseResult = null;
        }
        this.sections = null;
        this.refreshListView = null;
        this.listView = null;
        this.items = null;
        // Cancelling the timer also drops any pending 30-second ad task.
        if (this.adTimer != null) {
            this.adTimer.cancel();
            this.adTimer = null;
        }
        // Requests a garbage collection once all references are dropped.
        Runtime.getRuntime().gc();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A position at or past the adapter count is the load-more row, handled only while hasMore
        // is true. It acts only when IDLE, so repeated taps during a load are ignored.
        if (this.adapter.hasMore() && position >= this.adapter.getCount()) {
            if (this.adapter.getLoadState() == LoadState.IDLE) {
                this.adapter.setLoadState(LoadState.LOADING_MORE);
                this.listView.invalidateViews();
                // Without a next page URL no task starts, and the state stays LOADING_MORE.
                if (!(this.parseResult == null || this.parseResult.getNextPageUrl() == null)) {
                    if (this.loadMoreTask != null) {
                        this.loadMoreTask.cancel(true);
                        this.loadMoreTask = null;
                    }
                    // page counts loaded pages: 1 after a refresh, 2 after the first load-more,
                    // and so on.
                    this.page++;
                    this.loadMoreTask = new TopicLoadTask(this);
                    this.loadMoreTask.execute(new String[]{this.parseResult.getNextPageUrl()});
                }
            }
        } else if (position > 0 && position <= this.adapter.getCount()) {
            // Positions 1 to count open items; position 0 never does.
            openItem(position);
        }
    }

    @Override
    public void onNoAD(int errorCode) {
    }

    @Override
    public void onResume() {
        super.onResume();
        AppSettings.getInstance().isNightMode();
        this.refreshListView.setTextColor(AppSettings.getInstance().getTextColor());

        this.listView.setDivider(getResources().getDrawable(DrawableResources.listDivider));
        this.listView.setDividerHeight(1);
        this.listView.setHeaderDividersEnabled(false);
        // Colours are re-applied on every resume, so a night mode change made elsewhere shows up
        // here.
        findViewById(IdResources.topicRoot).setBackgroundColor(AppSettings.getInstance().getBackgroundColor());
        this.listView.invalidateViews();
        if (this.channelView != null) {
            this.channelView.refresh();
        }
        // Each resume requests a fresh batch of ads.
        loadAd();
    }
}
