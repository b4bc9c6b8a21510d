/*
 * Base for parsers of a thread's detail page. It holds the current section, and its parse methods
 * return null until a subclass overrides them.
 */
package com.zenmenix.bbsframework.parser;

import com.zenmenix.bbsframework.data.model.ParseResult;
import com.zenmenix.bbsframework.data.model.Section;

import java.util.ArrayList;

public class DetailParser extends BaseParser {
	private Section section;

	public final void setSection(Section value) {
		this.section = value;
	}

	@Override
	public final void reset() {
		super.reset();
	}

	/**
	 * Defaults return null, so callers get no result from a plain DetailParser.
	 */
	public ParseResult parseResult() {
		return null;
	}

	public ArrayList parsePage(String url) {
		return null;
	}

	public ArrayList parseReplies() {
		return null;
	}
}
