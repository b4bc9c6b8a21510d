/*
 * Owns the reading history and the serialization helpers that FavoriteManager also uses; init()
 * must run before getInstance(). Each addHistory call rewrites the whole file.
 */
package com.zenmenix.bbsframework.data.model;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Threads read, newest first, one entry per thread, at most the settings' history limit; kept in
 * a file across restarts.
 */
public final class HistoryManager {
	private static final int[] LIMITS = {50, 100, 500};
	private static HistoryManager instance;
	private final File file;
	private ArrayList items;

	private HistoryManager(Context context) {
		file = new File(context.getFilesDir(), "history.dat");
		items = (ArrayList) read(file);
		if (items == null) {
			items = new ArrayList();
		}
	}

	public static synchronized void init(Context context) {
		instance = new HistoryManager(context);
	}

	public static HistoryManager getInstance() {
		return instance;
	}

	/**
	 * Any failure, including a missing file on first start, returns null, so callers fall back to
	 * empty lists.
	 */
	static Object read(File file) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Replaces the file's content; on failure it only prints the trace, and the change stays in
	 * memory.
	 */
	static void write(File file, Object value) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void addHistory(Board board) {
		// A thread read again moves to the front instead of appearing twice.
		int index = FavoriteManager.indexOf(items, board.getUrl());
		if (index >= 0) {
			items.remove(index);
		}
		items.add(0, board);
		// getHistoryLimit() must return 0, 1 or 2 to index LIMITS; with 1 the limit is 100, so
		// adding the 101st distinct thread drops the oldest.
		int limit = LIMITS[AppSettings.getInstance().getHistoryLimit()];
		while (items.size() > limit) {
			items.remove(items.size() - 1);
		}
		write(file, items);
	}

	public synchronized ArrayList getItems() {
		return new ArrayList(items);
	}
}
