/*
 * Robolectric tests of the topic lists: the Hot tab, a forum opened from the sections tab, and a
 * grouped two-column list. The helpers flatten a row's text, reach the list inside the
 * pull-to-refresh wrapper, tap load-more and check a finished list. Each step waits on the
 * adapter's load state before asserting. The forum test also carries a favourite across screens
 * and into the nav bar's favourites channel.
 */
package com.zenmenix.liba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmenix.bbsframework.activity.BBSTopicDoubleActivity;
import com.zenmenix.bbsframework.adapter.LoadState;
import com.zenmenix.bbsframework.adapter.TopicAdapter;
import com.zenmenix.bbsframework.data.model.Board;
import com.zenmenix.bbsframework.data.model.FavoriteManager;
import com.zenmenix.bbsframework.data.model.Section;
import com.zenmenix.bbsframework.data.model.TopicGroup;
import com.zenmenix.bbsframework.widget.BCChanelView;
import com.zenmenix.liba.activity.ListActivity;
import com.zenmenix.liba.activity.MainActivity;
import com.zenmenix.liba.activity.SubTopicActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The topic lists: the Hot tab, a forum's topics from the sections tab, the grouped topic list.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicListTest {
	/**
	 * Walks the view tree depth first and appends each TextView's text plus a bar, so a topic row
	 * reads like "title|回复:3|author|". Other leaf views add nothing.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		String s = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			s += texts(((ViewGroup) view).getChildAt(i));
		}
		return s;
	}

	private static ListView list(Activity a) {
		// Rows and taps go to the inner ListView, which holds the refresh header as position 0.
		// Click positions are therefore one past adapter rows: with 4 adapter rows, position 4 is
		// row 3, the load-more row.
		return ((PullToRefreshListView) a.findViewById(R.id.topicList)).getRefreshableView();
	}

	/** Taps the load-more row and waits for the page to be appended. */
	private static void loadMore(Activity a, TopicAdapter topics) {
		list(a).performItemClick(null, topics.getCount(), 0);
		// The tap must switch the state at once, because IDLE also holds before the tap, and
		// waiting for it alone would prove nothing.
		assertEquals(LoadState.LOADING_MORE, topics.getLoadState());
		Run.waitFor(() -> topics.getLoadState() == LoadState.IDLE);
	}

	/** After the last page: no load-more row, and each of the threads listed once. */
	private static void assertLastPage(TopicAdapter topics, int threads) {
		// Count and distinct titles both equal to threads means the appended page repeated no
		// thread and no load-more row remains.
		assertFalse(topics.hasMore());
		Set<String> titles = new HashSet<String>();
		for (int i = 0; i < topics.getCount(); i++) {
			titles.add(((Board) topics.getItem(i)).getTitle());
		}
		assertEquals(threads, titles.size());
		assertEquals(threads, topics.getCount());
	}

	private static Board opened(Activity a) {
		// Takes the latest intent the activity started; the tapped Board travels as the
		// serializable extra BBSItem.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertTrue(intent.getComponent().getClassName().endsWith("ThreadActivity"));
		return (Board) intent.getSerializableExtra("BBSItem");
	}

	@Test
	public void hotTabListsPullsLoadsMoreAndOpensThread() {
		Activity hot = Run.tab(Run.main(), "热帖");
		TopicAdapter topics = Run.topics(hot);
		// Four rows: three threads and the load-more row, as row 3's text confirms.
		Run.waitFor(() -> topics.getCount() == 4);
		assertTrue(texts(topics.getView(0, null, list(hot))).matches("三页长帖：首付和贷款怎么安排\\|回复:\\d+\\|路人甲\\|"));
		assertEquals("加载更多|", texts(topics.getView(3, null, list(hot))));

		((PullToRefreshListView) hot.findViewById(R.id.topicList)).setRefreshing();
		// setRefreshing calls the refresh listener synchronously, so the state is REFRESHING right
		// away. The count is 4 again afterwards, so a refresh replaces the first page rather than
		// appending to it.
		assertEquals(LoadState.REFRESHING, topics.getLoadState());
		Run.waitFor(() -> topics.getLoadState() == LoadState.IDLE);
		assertEquals(4, topics.getCount());

		loadMore(hot, topics);
		// The second page adds one thread at index 4 and ends the list at five.
		assertEquals("地板选实木还是复合", ((Board) topics.getItem(4)).getTitle());
		assertLastPage(topics, 5);

		// Position 2 is adapter row 1, the second thread, because of the header row.
		list(hot).performItemClick(null, 2, 2);
		assertEquals("装修预算怎么控制", opened(hot).getTitle());
	}

	@Test
	public void forumFromSectionsPagesAndItsFavouriteIsKeptAndListed() {
		MainActivity main = Run.main();
		ListActivity sections = Run.tab(main, "版块");
		ListView rows = sections.findViewById(R.id.sectionList);
		int headings = 0;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			headings += rows.getAdapter().getItem(i) instanceof String ? 1 : 0;
		}
		assertEquals(13, headings);
		assertEquals("购房讨论", ((Section) rows.getAdapter().getItem(1)).getName());

		rows.performItemClick(null, 1, 1);
		SubTopicActivity forum = Run.next(sections, SubTopicActivity.class);
		TopicAdapter topics = Run.topics(forum);
		// Four threads plus the load-more row; the second page then adds one at index 5, for six.
		Run.waitFor(() -> topics.getCount() == 5);
		loadMore(forum, topics);
		assertEquals("交房验收的经验", ((Board) topics.getItem(5)).getTitle());
		assertLastPage(topics, 6);

		assertEquals("购房讨论", ((TextView) forum.findViewById(R.id.navTitle)).getText().toString());
		ImageButton favourite = forum.findViewById(R.id.navFavorite);
		// Three taps: on, off, on. Re-initialising FavoriteManager afterwards still reports the
		// section, so the last state outlives a fresh init.
		favourite.performClick();
		assertEquals(R.drawable.favorite_on, shadowOf(favourite.getDrawable()).getCreatedFromResId());
		favourite.performClick();
		assertFalse(FavoriteManager.getInstance().isFavorite((Section) rows.getAdapter().getItem(1)));
		favourite.performClick();
		FavoriteManager.init(forum);
		assertTrue(FavoriteManager.getInstance().isFavorite((Section) rows.getAdapter().getItem(1)));
		forum.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(forum).getResultCode());
		assertEquals("购房讨论", ((Section) shadowOf(forum).getResultIntent().getSerializableExtra("BBSTopic")).getName());

		// The last channel of the nav bar; its second child switches the section list to
		// favourites, where the saved forum is row 0.
		ViewGroup bar = MainActivity.navBar;
		((BCChanelView) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(1).performClick();
		assertEquals("购房讨论", ((Section) rows.getAdapter().getItem(0)).getName());
		rows.performItemClick(null, 0, 0);
		forum = Run.next(sections, SubTopicActivity.class);
		forum.findViewById(R.id.navFavorite).performClick();
		forum.findViewById(R.id.navBack).performClick();
		assertTrue(forum.isFinishing());
		// Robolectric does not deliver activity results by itself, so the result is fed back to
		// the sections screen, which then empties its favourites list.
		shadowOf(sections).receiveResult(shadowOf(sections).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, shadowOf(forum).getResultIntent());
		assertEquals(0, rows.getAdapter().getCount());
	}

	/** A grouped topic list that records the board opened. */
	public static class Grouped extends BBSTopicDoubleActivity {
		Board opened;

		@Override
		protected void onItemClick(Board board) {
			opened = board;
		}
	}

	@Test
	public void groupedListOpensTheBoardOfTheRowAndColumnTapped() {
		Grouped grouped = Robolectric.buildActivity(Grouped.class).setup().get();
		ArrayList groups = new ArrayList();
		for (int r = 0; r < 2; r++) {
			TopicGroup group = new TopicGroup();
			for (int c = 0; c < 2; c++) {
				Board board = new Board();
				board.setTitle(r + "," + c);
				group.add(board);
			}
			groups.add(group);
		}
		grouped.setItems(groups);
		// getView position 1 is the second group directly, with no header offset; its child 0 is
		// column 0, hence "1,0".
		ViewGroup row = (ViewGroup) Run.topics(grouped).getView(1, null, list(grouped));
		row.getChildAt(0).performClick();
		assertEquals("1,0", grouped.opened.getTitle());
	}
}
