/*
 * Builds a dialog of three centred text rows in a vertical layout and exposes each row to
 * subclasses, which attach the actions.
 */
package com.rp.repai.view.userimage;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "take a photo / pick from the gallery / cancel" dialog. A subclass sets the click listener of
 * each of the three rows.
 */
public class ImagePickerDialog extends AlertDialog {
	protected final TextView takePhotoView;
	protected final TextView pickPhotoView;
	protected final TextView cancelView;

	protected ImagePickerDialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		takePhotoView = addRow(layout, "拍照");
		pickPhotoView = addRow(layout, "从相册选择");
		cancelView = addRow(layout, "取消");
		// The rows keep the order they were added in: take photo, pick from the gallery, cancel.
		setView(layout);
	}

	private TextView addRow(LinearLayout layout, String text) {
		TextView row = new TextView(getContext());
		row.setText(text);
		row.setGravity(Gravity.CENTER);
		// The padding is 30 raw pixels above and below, not scaled for screen density.
		row.setPadding(0, 30, 0, 30);
		layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}
}
