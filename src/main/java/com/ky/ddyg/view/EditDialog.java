/*
 * A dialog built in code from a single text field above a row of two buttons. It has setters for
 * the text and for the buttons' labels and listeners, and getValue reads the entry.
 */
package com.ky.ddyg.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 输入框对话框：标题、一个输入框和两个按钮
 */
public class EditDialog extends Dialog {
	private final EditText input;
	private final Button leftButton;
	private final Button rightButton;

	public EditDialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		input = new EditText(context);
		leftButton = new Button(context);
		rightButton = new Button(context);
		layout.addView(input);
		LinearLayout buttons = new LinearLayout(context);
		buttons.addView(leftButton);
		buttons.addView(rightButton);
		layout.addView(buttons);
		setContentView(layout);
	}

	public void setInputText(String text) {
		input.setText(text);
	}

	/** 手机号输入 */
	public void setPhoneInput(String text) {
		// The phone input type brings up a dialing keypad; the text is then replaced as
		// setInputText does.
		input.setInputType(InputType.TYPE_CLASS_PHONE);
		input.setText(text);
	}

	public void setButtons(String left, View.OnClickListener leftListener, String right,
			View.OnClickListener rightListener) {
		leftButton.setText(left);
		// These listeners are the only click handling, and the dialog does not close itself, so a
		// listener must call dismiss when needed.
		leftButton.setOnClickListener(leftListener);
		rightButton.setText(right);
		rightButton.setOnClickListener(rightListener);
	}

	public String getValue() {
		return input.getText().toString();
	}
}
