// Stand-in for AndBase's AbListViewHeader, written for this project: the progress row above a pull-to-refresh view.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Spinner and fixed label, hidden at first; the footer passes other text.
 */
public class AbListViewHeader extends LinearLayout {

	final ProgressBar progress;

	public AbListViewHeader(Context context) {
		this(context, "刷新中...");
	}

	AbListViewHeader(Context context, String text) {
		super(context);
		setGravity(Gravity.CENTER);
		progress = new ProgressBar(context);
		addView(progress);
		TextView label = new TextView(context);
		label.setText(text);
		addView(label);
		setVisibility(GONE);
	}

	public void setHeaderProgressBarDrawable(Drawable d) {
		progress.setIndeterminateDrawable(d);
	}
}
