/*
 * Base for parsers of an item list page. It stores an optional page number, and parseItems returns
 * null until overridden.
 */
package com.zenmenix.bbsframework.parser;

import java.util.ArrayList;

public class ListParser extends BaseParser {
    /**
     * Starts at 0 unless given to the constructor; reset leaves it unchanged.
     */
    private int page = 0;

    public ListParser() {
    }

    public ListParser(int page) {
        this.page = page;
    }


    @SuppressWarnings("rawtypes")
    public ArrayList parseItems() {
        return null;
    }

    @Override
    public final void reset() {
        super.reset();
    }
}
