/*
 * Rows of Boards kept in the order added; add() returns the group so calls chain, and getBoard
 * needs an index below getSize().
 */
package com.zenmenix.bbsframework.data.model;

import java.util.ArrayList;

/**
 * One row of a grouped topic list: several boards side by side.
 */
public class TopicGroup {
	private final ArrayList boards = new ArrayList();

	public final TopicGroup add(Board board) {
		boards.add(board);
		return this;
	}

	public final int getSize() {
		return boards.size();
	}

	public final Board getBoard(int index) {
		return (Board) boards.get(index);
	}
}
