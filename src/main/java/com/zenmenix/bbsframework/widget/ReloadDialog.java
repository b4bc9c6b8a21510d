/*
 * A two-button prompt; only the confirming button reaches the ReloadListener, and cancelling just
 * closes it.
 */
package com.zenmenix.bbsframework.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks whether to load the page again; confirming calls onReload().
 */
public class ReloadDialog implements DialogInterface.OnClickListener {
	private final Context context;
	private ReloadListener listener;

	public ReloadDialog(Context context) {
		this.context = context;
	}

	public void setOnReloadListener(ReloadListener listener) {
		this.listener = listener;
	}

	/**
	 * Each call builds and shows a new dialog.
	 */
	public void show() {
		new AlertDialog.Builder(context).setTitle("载入失败").setMessage("无法载入，是否重新载入？")
				.setPositiveButton("重新载入", this).setNegativeButton("取消", null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without a listener, confirming only closes the dialog.
		if (listener != null) {
			listener.onReload();
		}
	}
}
