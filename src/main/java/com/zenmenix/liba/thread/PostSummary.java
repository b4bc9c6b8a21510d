/*
 * Gives a topic-list entry its one-line summary from the first value present: the reply count,
 * then the click count, then the description, then Board's own summary. A reply count of "35"
 * gives "回复:35".
 */
package com.zenmenix.liba.thread;

import com.zenmenix.bbsframework.data.model.Board;

public final class PostSummary extends Board {
	@Override
	public final String getSummary() {
		String string;
		if (this.getReplyCount() != null) {
			string = String.format("回复:%s", this.getReplyCount());
		}
		else if (this.getClickCount() != null) {
			string = String.format("访问:%s", this.getClickCount());
		}
		else if (this.getDescription() != null) {
			string = this.getDescription();
		}
		else {
			string = super.getSummary();
		}
		return string;
	}
}
