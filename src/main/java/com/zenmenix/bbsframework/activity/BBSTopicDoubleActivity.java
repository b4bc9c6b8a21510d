/*
 * A variant of the topic list whose adapter rows are groups of boards. createAdapter builds a
 * DoubleTopicAdapter with a TopicDoubleListener instead of using the base reflective lookup. Row
 * clicks from the base list open nothing, because openItem is empty. A board is opened only
 * through onSubItemClick, which finds the group at groupIndex and passes the board at childIndex
 * to the onItemClick hook. onCreate and onDestroy only defer to the base.
 */
package com.zenmenix.bbsframework.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zenmenix.bbsframework.adapter.DoubleTopicAdapter;
import com.zenmenix.bbsframework.adapter.TopicAdapter;
import com.zenmenix.bbsframework.data.model.Board;
import com.zenmenix.bbsframework.data.model.TopicGroup;
import com.zenmenix.bbsframework.listener.TopicPageListener;

import java.lang.reflect.Constructor;

public class BBSTopicDoubleActivity extends BBSTopicActivity {
    private DoubleTopicAdapter createDoubleAdapter() {
        TopicDoubleListener listener = new TopicDoubleListener(this);
        Constructor constructor = null;
        try {
            // Uses the constructor taking (activity, listener). A missing one or a failing
            // newInstance returns null.
            constructor = DoubleTopicAdapter.class.getConstructor(Activity.class, TopicPageListener.class);
        } catch (Exception e) {}
        if (constructor != null) {
            try {
                return (DoubleTopicAdapter) constructor.newInstance(this, listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final void openItem(int position) {
    }

    @Override
    public final void onSubItemClick(int groupIndex, int childIndex) {
        DoubleTopicAdapter doubleAdapter = (DoubleTopicAdapter) getAdapter();
        if (doubleAdapter != null) {
            TopicGroup group = (TopicGroup) doubleAdapter.getItem(groupIndex);
            if (group == null) {
                return;
            } else if (group.getSize() > childIndex) {
                onItemClick((Board) group.getBoard(childIndex));
            } else {
                return;
            }
        }
    }

    @Override
    protected final Class getAdapterClass() {
        return DoubleTopicAdapter.class;
    }

    @Override
    protected final TopicAdapter createAdapter() {
        return createDoubleAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
