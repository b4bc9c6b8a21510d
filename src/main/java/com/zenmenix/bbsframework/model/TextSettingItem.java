/*
 * A settings row with a one-line EditText taking two thirds of the width beside the label; each
 * change calls notifyChanged(), and getText() reads the current text.
 */
package com.zenmenix.bbsframework.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A labelled text field; every edit is reported.
 */
@SuppressLint("ViewConstructor")
public final class TextSettingItem extends ItemView {
	private final EditText edit;

	public TextSettingItem(Context context, String label, String text, String hint) {
		super(context, label);
		this.edit = new EditText(context);
		this.edit.setSingleLine(true);
		// Set before the watcher is added, so the starting text is not reported.
		this.edit.setText(text);
		this.edit.setHint(hint);
		this.edit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// Called after every change, so typing reports many times rather than once per
			// finished entry.
			public void afterTextChanged(Editable s) {
				notifyChanged();
			}
		});
		addView(this.edit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
	}

	/**
	 * Returns this so it can follow the constructor in one expression.
	 */
	public TextSettingItem setInputType(int type) {
		this.edit.setInputType(type);
		return this;
	}

	public String getText() {
		return this.edit.getText().toString();
	}
}
