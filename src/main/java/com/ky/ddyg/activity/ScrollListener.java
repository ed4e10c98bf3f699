/*
 * Watches WheelActivity's date wheels. It sets isScrolling while they move, and when scrolling
 * stops it reads the year, month and day, limits the day wheel to that month and shows the age and
 * star sign.
 */
package com.ky.ddyg.activity;

import com.ky.ddyg.view.wheel.widget.OnWheelScrollListener;
import com.ky.ddyg.view.wheel.widget.WheelView;

/**
 * 滚轮停下后按选中的年月更新日的范围，并显示年龄和星座
 */
class ScrollListener implements OnWheelScrollListener {

	private final WheelActivity activity;

	ScrollListener(WheelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		activity.isScrolling = true;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		activity.isScrolling = false;
		// The year wheel counts from 1950, so item 40 gives 1990. Months are 1-based, so item 0
		// gives 1.
		int year = activity.yearWheel.getCurrentItem() + 1950;
		int month = activity.monthWheel.getCurrentItem() + 1;
		// The day range is updated before the day is read, so the date text uses the day as it
		// stands after the update.
		activity.updateDayAdapter(year, month);
		int day = activity.dayWheel.getCurrentItem() + 1;
		activity.tvFirst.setText(WheelActivity.getAge(String.format("%d-%02d-%02d", year, month, day)));
		activity.tvSecond.setText(activity.getConstellation(month, day));
	}
}
