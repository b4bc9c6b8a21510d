/*
 * Subclasses supply the picture. Each call to show() builds a new dialog holding the picture, if
 * any, and a fresh text field, and the OK button passes that text to the InputCallback.
 */
package com.zenmenix.bbsframework.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenmenix.bbsframework.callback.InputCallback;

/**
 * Asks for a verify code: shows the picture from getVerifyCode() and hands the text entered to
 * the callback.
 */
public abstract class BaseVerifyCodeView implements DialogInterface.OnClickListener {
	protected final Context context;
	protected String verifyCode;
	protected int retryCount;
	private InputCallback callback;
	private EditText input;

	public BaseVerifyCodeView(Context context) {
		this.context = context;
	}

	public abstract Bitmap getVerifyCode();

	public void setCallback(InputCallback callback) {
		this.callback = callback;
	}

	public void show() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		Bitmap picture = getVerifyCode();
		// Without a picture the dialog still asks, showing only the text field.
		if (picture != null) {
			ImageView image = new ImageView(context);
			image.setImageBitmap(picture);
			layout.addView(image);
		}
		input = new EditText(context);
		input.setHint("验证码");
		layout.addView(input);
		// The cancel button has no listener, so it just closes the dialog without calling back.
		new AlertDialog.Builder(context).setTitle("请输入验证码").setView(layout)
				.setPositiveButton("确定", this).setNegativeButton("取消", null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (callback != null) {
			// Reached only from the dialog built in show(), so input is already set; with no
			// callback, the text is dropped.
			callback.onInput(input.getText().toString());
		}
	}
}
