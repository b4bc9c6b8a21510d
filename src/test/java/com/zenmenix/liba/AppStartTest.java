/*
 * Drives the launch path through Run.main, then reads what each tab shows: the tab bar labels, the
 * hot tab's topics once they have loaded, the section list and the settings rows. Each part is
 * printed and checked against a few anchors. Every Run.tab call is given the MainActivity that
 * Run.main returned, because each tab's activity is built with it as parent.
 */
package com.zenmenix.liba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmenix.bbsframework.adapter.TopicAdapter;
import com.zenmenix.bbsframework.data.model.Board;
import com.zenmenix.liba.activity.ListActivity;
import com.zenmenix.liba.activity.MainActivity;
import com.zenmenix.liba.activity.SettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app against the forum stand-in and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	/**
	 * Collects the text of every TextView under group, depth first in child order. Nested
	 * ViewGroups are flattened by recursion and other views are skipped, so an empty group gives
	 * an empty list.
	 */
	private static List<String> texts(android.view.ViewGroup group) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			android.view.View child = group.getChildAt(i);
			if (child instanceof TextView) {
				texts.add(((TextView) child).getText().toString());
			} else if (child instanceof android.view.ViewGroup) {
				texts.addAll(texts((android.view.ViewGroup) child));
			}
		}
		return texts;
	}

	@Test
	public void launchShowsTabsHotTopicsSectionsAndSettings() {
		MainActivity main = Run.main();
		List<String> tabs = texts((LinearLayout) main.findViewById(R.id.tabBar));
		System.out.println("Tabs: " + tabs);
		assertEquals(List.of("热帖", "书签", "版块", "设置"), tabs);

		// The adapter can report a count before its first row is filled, so the wait needs both a
		// count and a non-null first item.
		TopicAdapter hot = Run.topics(Run.tab(main, "热帖"));
		Run.waitFor(() -> hot.getCount() > 0 && hot.getItem(0) != null);
		System.out.println("热帖:");
		// The loop stops at the first null item, so rows that have not loaded yet are never cast
		// to Board.
		for (int i = 0; i < hot.getCount() && hot.getItem(i) != null; i++) {
			Board board = (Board) hot.getItem(i);
			System.out.println("  " + board.getTitle() + " | " + board.getSummary() + " | " + board.getAuthor());
		}
		assertTrue(((Board) hot.getItem(0)).getUrl().contains("libaclub.com/t_"));

		ListView sections = Run.tab(main, "版块").findViewById(R.id.sectionList);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < sections.getAdapter().getCount(); i++) {
			Object row = sections.getAdapter().getItem(i);
			// Section rows mix String headers, printed in brackets, with Section entries, printed
			// by name; the assertion below expects the list to open with the header [房产].
			rows.add(row instanceof String ? "[" + row + "]" : ((com.zenmenix.bbsframework.data.model.Section) row).getName());
		}
		System.out.println("版块: " + rows);
		assertEquals("[房产]", rows.get(0));

		ListView settings = Run.tab(main, "设置").findViewById(R.id.settingList);
		List<String> settingRows = new ArrayList<>();
		for (int i = 0; i < settings.getAdapter().getCount(); i++) {
			Object row = settings.getAdapter().getItem(i);
			// Only rows that are ViewGroups are read, so settingRows counts those rows alone, and
			// at least seven of them are expected.
			if (row instanceof android.view.ViewGroup) {
				settingRows.add(String.join(" ", texts((android.view.ViewGroup) row)));
			}
		}
		System.out.println("设置: " + settingRows);
		assertTrue(settingRows.size() >= 7);
	}
}
