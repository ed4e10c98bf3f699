/*
 * A modal loading dialog: a ProgressBar and a text line in a padded LinearLayout, shown with
 * CustomDialogTheme. setText updates the text while the dialog is showing.
 */
package com.ky.custom_ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ky.gdd.R;

/**
 * The loading dialog of the older screens: a spinner and a line of text.
 */
public class FlippingLoadingDialog extends Dialog {

	private final TextView text;

	public FlippingLoadingDialog(Context context, String msg) {
		super(context, R.style.CustomDialogTheme);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(30, 30, 30, 30);
		layout.setBackgroundResource(R.color.app_foreground);
		layout.addView(new ProgressBar(context));
		text = new TextView(context);
		text.setText(msg);
		layout.addView(text);
		setContentView(layout);
		// The back key cannot dismiss it, so the code that shows it must call dismiss.
		setCancelable(false);
	}

	public void setText(String msg) {
		text.setText(msg);
	}
}
