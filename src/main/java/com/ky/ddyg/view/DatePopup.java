package com.ky.ddyg.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.Locale;

/**
 * A date picker with confirm and cancel buttons (the caller sets what they do), starting at the
 * given yyyy-MM-dd date, else today.
 */
public class DatePopup extends PopupWindow {

    private final DatePicker picker;
    private final Button confirmButton;
    private final Button cancelButton;

    public DatePopup(Activity activity, String date) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        picker = new DatePicker(activity);
        if (date != null && date.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            String[] ymd = date.split("-");
            picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        }
        layout.addView(picker);
        LinearLayout buttons = new LinearLayout(activity);
        cancelButton = new Button(activity);
        cancelButton.setText(android.R.string.cancel);
        confirmButton = new Button(activity);
        confirmButton.setText(android.R.string.ok);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    /** The chosen date as yyyy-MM-dd. */
    public String getDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }
}
