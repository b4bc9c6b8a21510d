/*
 * Starts ForumServer once, when Run is first used, and builds activities the way the platform
 * would. main launches SplashActivity and follows its started intent to MainActivity. tab builds a
 * tab's activity from its TabSpec intent with main as parent, next follows whatever an activity
 * started last, and topics unwraps a topic list's adapter. waitFor polls while idling the main
 * looper, so posted work and background results get delivered between checks.
 */
package com.zenmenix.liba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmenix.bbsframework.adapter.TopicAdapter;

import com.zenmenix.liba.activity.MainActivity;
import com.zenmenix.liba.activity.SplashActivity;
import com.zenmenix.stub.ForumServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Starts the app as the host does: the launcher, what it starts, and each tab's activity created
 * from the tab's intent with the main activity as its parent.
 */
public final class Run {
	static {
		// Starting the server in the static initializer means it is up before any helper runs, and
		// is started only once.
		ForumServer.start();
	}

	/** Idles the main looper until cond holds, for at most about 20 seconds. */
	public static void waitFor(BooleanSupplier cond) {
		// 1000 tries with a 20 ms sleep give the roughly 20 seconds, plus the time spent idling.
		for (int i = 0; i < 1000; i++) {
			// Idling first runs queued main-thread work, such as results posted back by background
			// tasks, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("timed out");
	}

	/** Creates, starts and resumes the activity that from started last. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity consumes the intent, so each started activity can be followed
		// only once; a null intent or a different class fails at once.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
		}
		// setup runs create, start, postCreate, resume and visible, leaving the activity fully
		// shown.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The launcher screen, which answers "no ad" and leads to the main screen. */
	public static MainActivity main() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash starts MainActivity asynchronously, so the wait polls with peek and leaves
		// the intent for next to consume.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return next(splash, MainActivity.class);
	}

	/** The topic adapter of a topic list screen. */
	public static TopicAdapter topics(Activity activity) {
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.topicList)).getRefreshableView();
		// The ListView wraps the TopicAdapter in a HeaderViewListAdapter, so the topic adapter is
		// the wrapped one and list positions run one ahead of adapter indices.
		return (TopicAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The activity of the tab labelled label, created from the tab's intent under main. */
	public static <T extends Activity> T tab(MainActivity main, String label) {
		// Specs are looked up by tag, so label must be the tag the spec was added with.
		TabHost.TabSpec spec = ((ShadowTabHost) shadowOf(main.getTabHost())).getSpecByTag(label);
		Intent intent = shadowOf(spec).getContentAsIntent();
		try {
			ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
			// The parent is set before setup, so the tab activity's onCreate already sees
			// MainActivity as its parent.
			shadowOf(controller.get()).setParent(main);
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
