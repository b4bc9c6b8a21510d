/*
 * setPages() must come before show(); the 1-based current page becomes the 0-based checked row,
 * and a chosen row converts back to a 1-based page.
 */
package com.zenmenix.bbsframework.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Offers the pages 1 to count, the current one checked; the one chosen (1-based) is reported.
 */
public class PageSelectDialog implements DialogInterface.OnClickListener {
	public interface OnPageSelectedListener {
		void onPageSelected(int page);
	}

	private final Context context;
	private int current;
	private int count;
	private OnPageSelectedListener listener;

	public PageSelectDialog(Context context) {
		this.context = context;
	}

	public void setPages(int current, int count) {
		this.current = current;
		this.count = count;
	}

	public void setOnPageSelectedListener(OnPageSelectedListener listener) {
		this.listener = listener;
	}

	public void show() {
		String[] pages = new String[count];
		for (int i = 0; i < count; i++) {
			pages[i] = "第" + (i + 1) + "页";
		}
		// Example: current page 3 of 5 checks row 2; a current page of 0 gives -1, which leaves no
		// row checked.
		new AlertDialog.Builder(context).setTitle("选择页面").setSingleChoiceItems(pages, current - 1, this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes on the first tap, then reports; tapping row 1 reports page 2.
		dialog.dismiss();
		if (listener != null) {
			listener.onPageSelected(which + 1);
		}
	}
}
