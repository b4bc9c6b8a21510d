package com.zenmenix.tmpadaptercheck;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.zenmenix.bbsframework.adapter.*;
import com.zenmenix.bbsframework.activity.BBSTopicActivity;
import com.zenmenix.bbsframework.data.model.*;
import com.zenmenix.bbsframework.model.*;
import com.zenmenix.liba.activity.SettingActivity;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdapterCheckTest {
	@Test
	public void topic() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ListView lv = new ListView(a);
		a.setContentView(lv);
		TopicAdapter ad = new TopicAdapter(a);
		ArrayList items = new ArrayList();
		ad.setItems(items);
		lv.setAdapter(ad);
		ad.setListView(lv);
		Board b = new Board(); b.setTitle("T1"); b.setAuthor("au"); b.setReplyInfo("sum");
		items.add(b);
		ad.setLoadMoreEnabled(true);
		ad.setLoadState(LoadState.IDLE);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ad.getCount());
		assertNull(ad.getItem(1));
		assertEquals(2, lv.getChildCount());
		ViewGroup row = (ViewGroup) lv.getChildAt(0);
		assertEquals("T1", ((TextView) row.getChildAt(0)).getText().toString());
		assertEquals("加载更多", ((TextView) lv.getChildAt(1)).getText().toString());
		ad.setLoadState(LoadState.LOADING_MORE);
		lv.layout(0, 0, 480, 800);
		assertEquals("正在加载...", ((TextView) ad.getView(1, null, lv)).getText().toString());
	}

	@Test
	public void dbl() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] got = new int[]{-1, -1};
		assertEquals(2, DoubleTopicAdapter.class.getConstructors()[1].getParameterCount());
		DoubleTopicAdapter ad = new DoubleTopicAdapter(a, (act, f, s) -> { got[0] = f; got[1] = s; });
		assertEquals(1, DoubleTopicAdapter.class.getConstructors()[0].getParameterCount());
		ArrayList items = new ArrayList();
		Board b1 = new Board(); b1.setTitle("A"); Board b2 = new Board(); b2.setTitle("B");
		items.add(new TopicGroup().add(b1).add(b2));
		items.add(new TopicGroup().add(b1));
		ad.setItems(items);
		LinearLayout line = (LinearLayout) ad.getView(0, null, null);
		assertEquals(2, line.getChildCount());
		line = (LinearLayout) ad.getView(1, line, null);
		assertEquals(1, line.getChildCount());
		try { line.getChildAt(0).performClick(); } catch (ClassCastException ex) { System.out.println("CCE as expected"); }
		// ClassCastException expected since activity isn't BBSTopicActivity? check
	}

	@Test
	public void settings() {
		AppSettings.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(com.zenmenix.liba.R.id.settingList);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 1600);
		SettingsAdapter ad = (SettingsAdapter) lv.getAdapter();
		System.out.println("count " + ad.getCount() + " children " + lv.getChildCount());
		((TextSettingItem) ad.getItem(1)).findViewById(0);
		EditText e = (EditText) ((TextSettingItem) ad.getItem(1)).getChildAt(1);
		e.setText("bob");
		assertEquals("bob", AppSettings.getInstance().getLoginName());
		Switch s = (Switch) ((SwitchSettingItem) ad.getItem(5)).getChildAt(1);
		s.performClick();
		assertTrue(AppSettings.getInstance().isNightMode());
		ListItem li = (ListItem) ad.getItem(8);
		assertEquals(19, li.getId());
		assertEquals("50", ((TextView) li.getChildAt(1)).getText().toString());
		li.performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		shadowOf(d).clickOnItem(2);
		assertEquals(2, AppSettings.getInstance().getHistoryLimit());
		assertEquals("500", ((TextView) li.getChildAt(1)).getText().toString());
		assertEquals(a.getResources().getColor(com.zenmenix.liba.R.color.textNight), ((TextView) li.getChildAt(0)).getCurrentTextColor());
	}
}
