/*
 * Shows year, month and day wheels in a popup and turns their positions into a yyyy-MM-dd string.
 * The wheels start at a parsed date and fall back to today when the text is null, lacks three
 * dash-separated parts or has a part that is not a number. The popup listens to both the year and
 * month wheels and rebuilds the day wheel's range whenever either stops scrolling, so the days
 * match the chosen month. The confirm button gets no listener here; callers attach one through
 * getConfirmButton and read getDate.
 */
package com.ky.ddyg.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ky.ddyg.view.wheel.adapters.NumericWheelAdapter;
import com.ky.ddyg.view.wheel.widget.OnWheelScrollListener;
import com.ky.ddyg.view.wheel.widget.WheelView;
import com.ky.gdd.R;

import java.util.Calendar;

/**
 * 日期选择弹窗：年、月、日三个滚轮，从给定的日期（yyyy-MM-dd，不合格式时为今天）开始；
 * 取消按钮默认关闭弹窗
 */
public class DatePopup extends PopupWindow implements OnWheelScrollListener {

    private static final int MIN_YEAR = 2000;

    private final Activity activity;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final Button confirmButton;
    private final Button cancelButton;

    public DatePopup(Activity activity, String date) {
        super(View.inflate(activity, R.layout.date_popup, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        View view = getContentView();
        yearWheel = (WheelView) view.findViewById(R.id.year);
        monthWheel = (WheelView) view.findViewById(R.id.month);
        dayWheel = (WheelView) view.findViewById(R.id.day);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Calendar calendar = Calendar.getInstance();
        int[] ymd = {calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
        String[] parts = date == null ? new String[0] : date.split("-");
        if (parts.length == 3) {
            // Parts are parsed in order, so with "2020-xx-05" the year becomes 2020 while month
            // and day stay today's.
            try {
                for (int i = 0; i < 3; i++) {
                    ymd[i] = Integer.parseInt(parts[i].trim());
                }
            } catch (NumberFormatException e) {
                // keeps today
            }
        }
        // Wheel positions are offsets from MIN_YEAR, so 2024 sits at item 24; the range ends ten
        // years after the current year.
        yearWheel.setViewAdapter(new NumericWheelAdapter(activity, MIN_YEAR, calendar.get(Calendar.YEAR) + 10));
        yearWheel.setCurrentItem(ymd[0] - MIN_YEAR);
        yearWheel.addScrollingListener(this);
        monthWheel.setViewAdapter(new NumericWheelAdapter(activity, 1, 12, "%02d"));
        monthWheel.setCurrentItem(ymd[1] - 1);
        monthWheel.setCyclic(true);
        monthWheel.addScrollingListener(this);
        // Called once by hand to give the day wheel its first adapter before its current item is
        // set.
        onScrollingFinished(monthWheel);
        dayWheel.setCurrentItem(ymd[2] - 1);
        dayWheel.setCyclic(true);
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    /** The chosen date as yyyy-MM-dd. */
    public String getDate() {
        return String.format("%d-%02d-%02d", yearWheel.getCurrentItem() + MIN_YEAR, monthWheel.getCurrentItem() + 1,
                dayWheel.getCurrentItem() + 1);
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    /** The day wheel gets the days of the chosen month. */
    @Override
    public void onScrollingFinished(WheelView wheel) {
        Calendar month = Calendar.getInstance();
        month.clear();
        // The month wheel's items 0 to 11 match Calendar's zero-based months, and clear() drops
        // the time fields so that only the date counts. For example, year 2024 with item 1 gives
        // February, whose maximum is 29.
        month.set(yearWheel.getCurrentItem() + MIN_YEAR, monthWheel.getCurrentItem(), 1);
        dayWheel.setViewAdapter(new NumericWheelAdapter(activity, 1, month.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
    }
}
