/*
 * Builds a dialog whose content is a vertical LinearLayout with a ListView above a cancel button
 * that dismisses it. Callers supply the rows and react to taps through setAdapter and
 * setOnItemClickListener, which both go straight to the list.
 */
package com.ky.ddyg.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 列表选择对话框：标题、选项列表和取消按钮
 */
public class SelectDialog extends Dialog {
	private final ListView listView;
	private final Button cancelButton;

	public SelectDialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(context);
		cancelButton = new Button(context);
		// The label is the platform's own cancel string, so it follows the device language.
		cancelButton.setText(android.R.string.cancel);
		cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				dismiss();
			}
		});
		layout.addView(listView);
		layout.addView(cancelButton);
		setContentView(layout);
	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE; with GONE the list also gets the button's space.
	 */
	public void setButtonVisibility(int visibility) {
		cancelButton.setVisibility(visibility);
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
