/*
 * Subclasses call showItems with the stored threads. The list is copied into a new ArrayList, so
 * later changes to the caller's list don't alter the rows, and then the adapter redraws.
 */
package com.zenmenix.bbsframework.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic list that shows the threads it is given (history, favourites) instead of loading them.
 */
public class BBSFavorActivity extends BBSTopicActivity {
    protected final void showItems(List list) {
        setItems(new ArrayList(list));
        getAdapter().notifyDataSetChanged();
    }
}
