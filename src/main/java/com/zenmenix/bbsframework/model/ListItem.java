package com.zenmenix.bbsframework.model;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.List;

@SuppressLint("ViewConstructor")
public final class ListItem extends ItemView {

	@SuppressWarnings("rawtypes")
	private List children;

	private int position;

	@SuppressWarnings("rawtypes")
	final public List getChildren() {
		return this.children;
	}

	@SuppressWarnings("rawtypes")
	final public ListItem setChildren(List value) {
		this.children = value;
		return this;
	}

	public final int getPosition() {
		return this.position;
	}

	public final ListItem setPosition(int value) {
		this.position = value;
		return this;
	}

	@SuppressWarnings("rawtypes")
	public ListItem(Context con, long foreID, String foreName) {
		super(con, foreID, foreName);
	}

}
