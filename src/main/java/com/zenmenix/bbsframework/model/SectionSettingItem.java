/*
 * A null title skips the label, so this row holds only its padding.
 */
package com.zenmenix.bbsframework.model;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * An empty row that separates two groups of settings.
 */
@SuppressLint("ViewConstructor")
public final class SectionSettingItem extends ItemView {
	public SectionSettingItem(Context context) {
		super(context, null);
	}
}
