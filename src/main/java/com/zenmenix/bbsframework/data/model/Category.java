/*
 * Pairs a directory heading with its list of Section entries; the list is null until init() or
 * setForums() sets it.
 */
package com.zenmenix.bbsframework.data.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A heading of the forum directory with the forums (Sections) under it.
 */
public class Category implements Serializable {
	private String name;
	private ArrayList forums;

	/**
	 * Resets the object for reuse by replacing the old list rather than clearing it.
	 */
	public final void init() {
		name = null;
		forums = new ArrayList();
	}

	public final String getName() {
		return name;
	}

	public final void setName(String value) {
		name = value;
	}

	public final ArrayList getForums() {
		return forums;
	}

	public final void setForums(ArrayList value) {
		forums = value;
	}
}
