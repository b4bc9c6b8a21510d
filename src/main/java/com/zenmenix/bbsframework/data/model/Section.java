/*
 * A serializable forum entry; FavoriteManager treats two Sections with equal urls as the same
 * favourite, so the url acts as its key.
 */
package com.zenmenix.bbsframework.data.model;

import java.io.Serializable;

/**
 * A forum: its name, topic list url and id.
 */
public class Section implements Serializable {
	private String name;
	private String url;
	private String id;

	public final String getName() {
		return name;
	}

	public final void setName(String value) {
		name = value;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String value) {
		url = value;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String value) {
		id = value;
	}
}
