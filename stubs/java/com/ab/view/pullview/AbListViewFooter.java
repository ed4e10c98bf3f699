// Stand-in for AndBase's AbListViewFooter, written for this project: the progress row below a pull-to-refresh view.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AbListViewFooter extends AbListViewHeader {

	public AbListViewFooter(Context context) {
		super(context, "加载中...");
	}

	public void setFooterProgressBarDrawable(Drawable d) {
		progress.setIndeterminateDrawable(d);
	}
}
