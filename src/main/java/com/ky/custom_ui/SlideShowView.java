/*
 * Builds one CENTER_CROP ImageView per ad in MyApplication.instance.adlist. Only the first is
 * visible at the start. run, posted every SHOW_TIME milliseconds, hides the current image and
 * shows the next, wrapping around. A tap opens the ad's value URL in F_WebActivity1, and detaching
 * stops the timer.
 */
package com.ky.custom_ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ky.application.MyApplication;
import com.ky.bean.CarouselAd;
import com.ky.gdd.index.F_WebActivity1;
import com.ky.utils.ActivityUtil;

import java.util.List;

/**
 * The carousel of adverts: one image per ad of the cached ad list, shown in turn; a tap opens
 * the ad's page.
 */
public class SlideShowView extends FrameLayout implements Runnable {

	/**
	 * The time between slides, in milliseconds.
	 */
	private static final int SHOW_TIME = 4000;
	private int current;

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The ad list is read once, at construction. Ads loaded later do not appear until the view
		// is rebuilt.
		List<CarouselAd> adlist = MyApplication.instance.adlist;
		if (adlist == null)
			return;
		for (final CarouselAd ad : adlist) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			MyApplication.imageLoader.displayImage(ad.getAdurl(), image);
			image.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("title", "");
					bundle.putString("tourl", ad.getValue());
					ActivityUtil.toAct(getContext(), F_WebActivity1.class, bundle);
				}
			});
			// Only the first image added, when no child exists yet, starts visible, matching
			// current = 0.
			image.setVisibility(getChildCount() == 0 ? VISIBLE : GONE);
			addView(image);
		}
		postDelayed(this, SHOW_TIME);
	}

	/** Shows the next ad. */
	public void run() {
		if (getChildCount() > 1) {
			getChildAt(current).setVisibility(GONE);
			// Example: with 3 ads and current 2, the next index is (2 + 1) % 3 = 0, wrapping back
			// to the first.
			current = (current + 1) % getChildCount();
			getChildAt(current).setVisibility(VISIBLE);
		}
		// The next tick is posted even with one ad or none, so the loop keeps running until the
		// view detaches.
		postDelayed(this, SHOW_TIME);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the pending callback so run stops once the view leaves the window.
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}
}
