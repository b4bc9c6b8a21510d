/*
 * Keeps favourite Boards, newest first, and favourite Sections, in the order they were added, and
 * rewrites one file after every change; init() must run before getInstance() returns anything but
 * null. Both lists go to disk together as one Object[] through HistoryManager's read and write.
 */
package com.zenmenix.bbsframework.data.model;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * Favourite threads (Boards) and forums (Sections), kept in a file across restarts.
 */
public final class FavoriteManager {
	private static FavoriteManager instance;
	private final File file;
	private ArrayList items = new ArrayList();
	private ArrayList sections = new ArrayList();

	private FavoriteManager(Context context) {
		file = new File(context.getFilesDir(), "favorites.dat");
		// A missing or unreadable file yields null and the empty lists stay; otherwise slot 0
		// holds the boards and slot 1 the sections, the same order save() writes.
		Object[] stored = (Object[]) HistoryManager.read(file);
		if (stored != null) {
			items = (ArrayList) stored[0];
			sections = (ArrayList) stored[1];
		}
	}

	public static synchronized void init(Context context) {
		instance = new FavoriteManager(context);
	}

	public static FavoriteManager getInstance() {
		return instance;
	}

	/**
	 * Linear search by url, shared with HistoryManager; an element that is not a Board is cast to
	 * Section, and a null url never matches, so it gives -1.
	 */
	static int indexOf(ArrayList list, String url) {
		for (int i = 0; i < list.size(); i++) {
			Object item = list.get(i);
			String itemUrl = item instanceof Board ? ((Board) item).getUrl() : ((Section) item).getUrl();
			if (url != null && url.equals(itemUrl)) {
				return i;
			}
		}
		return -1;
	}

	public boolean isFavorite(Board board) {
		return indexOf(items, board.getUrl()) >= 0;
	}

	public void addFavorite(Board board) {
		if (!isFavorite(board)) {
			items.add(0, board);
			save();
		}
	}

	public void removeFavorite(Board board) {
		int index = indexOf(items, board.getUrl());
		if (index >= 0) {
			items.remove(index);
			save();
		}
	}

	public boolean isFavorite(Section section) {
		return indexOf(sections, section.getUrl()) >= 0;
	}

	public void add(Section section) {
		if (!isFavorite(section)) {
			sections.add(section);
			save();
		}
	}

	public void remove(Section section) {
		int index = indexOf(sections, section.getUrl());
		if (index >= 0) {
			sections.remove(index);
			save();
		}
	}

	/**
	 * Shallow copies: callers can reorder them without touching the stored lists, but the Boards
	 * inside are shared.
	 */
	public ArrayList getItems() {
		return new ArrayList(items);
	}

	public ArrayList getSections() {
		return new ArrayList(sections);
	}

	public void save() {
		HistoryManager.write(file, new Object[]{items, sections});
	}
}
