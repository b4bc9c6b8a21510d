/*
 * A settings row with a Switch whose every change calls notifyChanged(); getValue() reads the
 * current state.
 */
package com.zenmenix.bbsframework.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * A labelled on/off switch; each toggle is reported.
 */
@SuppressLint("ViewConstructor")
public final class SwitchSettingItem extends ItemView {
	private final Switch toggle;

	public SwitchSettingItem(Context context, String label, Boolean value) {
		super(context, label);
		this.toggle = new Switch(context);
		// value must not be null, since it is unboxed here; the listener is attached afterwards,
		// so the starting state is not reported.
		this.toggle.setChecked(value);
		this.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				notifyChanged();
			}
		});
		addView(this.toggle);
	}

	/**
	 * The big-picture switch, whose id is 17.
	 */
	public SwitchSettingItem(Context context, String label, Boolean value, byte ignored) {
		// The byte argument only selects this constructor; its value is never used.
		this(context, label, value);
		setId(17);
	}

	public Boolean getValue() {
		return Boolean.valueOf(this.toggle.isChecked());
	}
}
