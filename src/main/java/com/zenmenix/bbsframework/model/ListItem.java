/*
 * A list-choice row that shows the currently selected string from a list of children and lets the
 * user pick another in a single-choice dialog. The setters for children and position both refresh
 * the shown text, so they may be called in either order. A tap builds the dialog from the current
 * children and position, and a pick stores the new position before notifyChanged reports it.
 */
package com.zenmenix.bbsframework.model;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.util.List;

@SuppressLint("ViewConstructor")
public final class ListItem extends ItemView {

	@SuppressWarnings("rawtypes")
	private List children;

	private int position;

	/**
	 * Child view added to this row that displays the selected string, or nothing when there is no
	 * valid selection.
	 */
	private final TextView choice;

	@SuppressWarnings("rawtypes")
	final public List getChildren() {
		return this.children;
	}

	@SuppressWarnings("rawtypes")
	final public ListItem setChildren(List value) {
		this.children = value;
		showChoice();
		return this;
	}

	public final int getPosition() {
		return this.position;
	}

	/**
	 * Does not range-check the value; showChoice treats an out-of-range position as no selection.
	 */
	public final ListItem setPosition(int value) {
		this.position = value;
		showChoice();
		return this;
	}

	/**
	 * Clears the text unless children is set and position is below its size; for children
	 * ["A","B"], position 1 shows "B" and position 2 shows nothing. Elements are cast to String,
	 * so children must hold strings.
	 */
	private void showChoice() {
		this.choice.setText(this.children != null && this.position < this.children.size() ? (String) this.children.get(this.position) : null);
	}

	@SuppressWarnings("rawtypes")
	public ListItem(Context context, long id, String title) {
		super(context, id, title);
		this.choice = new TextView(context);
		this.choice.setTextSize(16);
		addView(this.choice);
		// A tap offers the children; the one chosen becomes the position and is reported.
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The children are copied into a String array for the dialog, and the current
				// position is passed in as the preselected item.
				new AlertDialog.Builder(getContext()).setSingleChoiceItems((String[]) children.toArray(new String[0]), position, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The position is set before notifyChanged, so listeners see the new
						// choice and its text already shown.
						setPosition(which);
						notifyChanged();
					}
				}).show();
			}
		});
	}

}
