/*
 * A plain holder for one post's author, time, content, floor and ids, filled by setters; only the
 * author, time, content and thread-starter flag can be read back here.
 */
package com.zenmenix.bbsframework.data.model;

import java.io.Serializable;

/**
 * One post of a thread page.
 */
public class Post implements Serializable {
	private String author;
	private String authorId;
	private String authorUrl;
	private String postTime;
	private String content;
	private String floor;
	private String postId;
	private String replyId;
	private boolean threadStarter;

	public final String getAuthor() {
		return author;
	}

	/**
	 * Sets the field that getAuthor() returns.
	 */
	public final void setAuthorName(String value) {
		author = value;
	}

	public final void setAuthorId(String value) {
		authorId = value;
	}

	public final void setAuthorUrl(String value) {
		authorUrl = value;
	}

	public final String getPostTime() {
		return postTime;
	}

	/**
	 * Stores into postTime, which getPostTime() reads.
	 */
	public final void setDate(String value) {
		postTime = value;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String value) {
		content = value;
	}

	public final void setFloor(String value) {
		floor = value;
	}

	public final void setPostId(String value) {
		postId = value;
	}

	public final void setReplyId(String value) {
		replyId = value;
	}

	public final boolean isThreadStarter() {
		return threadStarter;
	}

	public final void setThreadStarter(boolean value) {
		threadStarter = value;
	}

	/**
	 * Same flag as setThreadStarter, read by isThreadStarter().
	 */
	public final void setFloorOwner(boolean value) {
		threadStarter = value;
	}
}
