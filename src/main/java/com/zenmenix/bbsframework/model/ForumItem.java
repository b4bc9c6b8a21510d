/*
 * Forum list entry view that exposes a read-only title and a nullable pinned flag; it passes null
 * context and id to ItemView.
 */
package com.zenmenix.bbsframework.model;

public final class ForumItem extends ItemView {

	private String title;

	public final String getTitle() {
		return title;
	}

	public Boolean pinned;

	protected ForumItem() {
		super(null, null);
	};
}
