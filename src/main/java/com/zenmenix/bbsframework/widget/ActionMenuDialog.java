/*
 * Builds ten buttons in a five-column grid of two rows and tags each with its index. A tap passes
 * that index to ActionMenuListener, and the dialog closes only when the listener returns true.
 * Buttons 1 and 2 change their label through setShowAuthorOnly and setFavorite; buttons 6 to 8
 * mark the font size and button 9 the theme.
 */
package com.zenmenix.bbsframework.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

import com.zenmenix.bbsframework.data.model.AppSettings;
import com.zenmenix.liba.R;

/**
 * The thread's action menu: a grid of buttons; action i is the button at index i.
 */
public class ActionMenuDialog extends Dialog implements View.OnClickListener {
	private static final String[] LABELS = {"回复", "只看楼主", "收藏", "浏览器", "分享", "刷新", "小号", "中号", "大号", "夜间"};
	private final Button[] buttons = new Button[LABELS.length];
	private ActionMenuListener listener;

	public ActionMenuDialog(Context context, int themeResId) {
		super(context, themeResId);
		GridLayout grid = new GridLayout(context);
		grid.setColumnCount(5);
		for (int i = 0; i < LABELS.length; i++) {
			buttons[i] = new Button(context);
			buttons[i].setText(LABELS[i]);
			// The tag is the action number that onClick reads back, so the order of LABELS fixes
			// the numbering.
			buttons[i].setTag(i);
			buttons[i].setTextColor(Color.WHITE);
			buttons[i].setBackgroundResource(R.drawable.button_bg);
			buttons[i].setOnClickListener(this);
			grid.addView(buttons[i]);
		}
		setContentView(grid);
		// Both read AppSettings at call time, so callers must call them again after the settings
		// change.
		updateFontSize();
		updateTheme();
	}

	public void setActionMenuListener(ActionMenuListener listener) {
		this.listener = listener;
	}

	public void setShowAuthorOnly(boolean authorOnly) {
		buttons[1].setText(authorOnly ? "全部跟贴" : "只看楼主");
	}

	public void setFavorite(boolean favorite) {
		buttons[2].setText(favorite ? "取消收藏" : "收藏");
	}

	/** Marks the button of the current font size. */
	public void updateFontSize() {
		int size = AppSettings.getInstance().getFontSize();
		// Font size 0, 1 or 2 maps to button 6, 7 or 8; with size 2, only button 8 is selected and
		// yellow.
		for (int i = 0; i < 3; i++) {
			buttons[6 + i].setSelected(i == size);
			buttons[6 + i].setTextColor(i == size ? Color.YELLOW : Color.WHITE);
		}
	}

	/** Labels the theme button with the mode it switches to and marks it in night mode. */
	public void updateTheme() {
		boolean night = AppSettings.getInstance().isNightMode();
		buttons[9].setText(night ? "日间" : "夜间");
		buttons[9].setSelected(night);
		buttons[9].setTextColor(night ? Color.YELLOW : Color.WHITE);
	}

	@Override
	public void onClick(View v) {
		if (listener != null && listener.onActionSelected(this, (Integer) v.getTag())) {
			dismiss();
		}
	}
}
