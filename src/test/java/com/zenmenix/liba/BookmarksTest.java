/*
 * Builds browsing history and one favourite from the hot tab, then checks both views of the 书签 tab
 * twice. The first pass checks them live; the second runs after HistoryManager and FavoriteManager
 * are re-initialised from the activity, which reloads what they stored. open taps a row and
 * returns the title carried in the BBSItem extra of the ThreadActivity intent.
 */
package com.zenmenix.liba;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmenix.bbsframework.adapter.TopicAdapter;
import com.zenmenix.bbsframework.data.model.Board;
import com.zenmenix.bbsframework.data.model.FavoriteManager;
import com.zenmenix.bbsframework.data.model.HistoryManager;
import com.zenmenix.liba.activity.MainActivity;
import com.zenmenix.liba.activity.ThreadActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Bookmarks tab: the threads read, newest first, and the favourite threads, kept across a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
	/**
	 * Reads every row's title and casts each item to Board, so it is only meant for lists that
	 * have fully loaded.
	 */
	private static List<String> titles(TopicAdapter topics) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < topics.getCount(); i++) {
			titles.add(((Board) topics.getItem(i)).getTitle());
		}
		return titles;
	}

	/** Taps the row at list position, as the list view reports it, and gives the thread opened. */
	private static String open(Activity list, int position) {
		((PullToRefreshListView) list.findViewById(R.id.topicList)).getRefreshableView().performItemClick(null, position, position);
		// Run.next fails unless the last started activity is a ThreadActivity, so each tap must
		// start exactly one screen before the next call.
		return ((Board) Run.next(list, ThreadActivity.class).getIntent().getSerializableExtra("BBSItem")).getTitle();
	}

	@Test
	public void historyAndFavouriteThreadsAreListedOpenAndKept() {
		MainActivity main = Run.main();
		Activity hot = Run.tab(main, "热帖");
		TopicAdapter topics = Run.topics(hot);
		// Positions passed to open count the list header, so position 1 is adapter item 0 and
		// position 2 is item 1.
		Run.waitFor(() -> topics.getCount() == 4);
		open(hot, 1);
		open(hot, 2);
		// Opening position 1 again moves it back to the front instead of adding a duplicate, so
		// history holds two titles with position 1's title first.
		open(hot, 1);
		// Adapter item 2 is the third hot topic, which is later shown as the only favourite.
		FavoriteManager.getInstance().addFavorite((Board) topics.getItem(2));

		List<String> history = List.of("三页长帖：首付和贷款怎么安排", "装修预算怎么控制");
		// On the second pass both managers are re-initialised, which proves the lists survive
		// being reloaded from storage.
		for (int run = 0; run < 2; run++) {
			if (run == 1) {
				HistoryManager.init(main);
				FavoriteManager.init(main);
			}
			Activity favor = Run.tab(main, "书签");
			TopicAdapter rows = Run.topics(favor);
			assertEquals(history, titles(rows));
			assertEquals("装修预算怎么控制", open(favor, 2));

			// Clicking child 1 of the static navBar's last child switches the 书签 tab from history
			// to favourites.
			ViewGroup bar = MainActivity.navBar;
			((ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(1).performClick();
			assertEquals(List.of("浦东新房还是内环二手"), titles(rows));
			assertEquals("浦东新房还是内环二手", open(favor, 1));
			// Both opens in this pass move their threads to the front, first 装修预算… and then 浦东新房…,
			// which gives this order for the next pass.
			history = List.of("浦东新房还是内环二手", "装修预算怎么控制", "三页长帖：首付和贷款怎么安排");
		}
	}
}
