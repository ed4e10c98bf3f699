/*
 * Converts dp to pixels and sizes a ListView to the full height of its rows.
 */
package com.ky.ddyg.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtil {

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: 10 dp at density 1.5 gives 15.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Sets the list's height to that of all its rows, for a list inside a ScrollView. */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so three rows of 100 px with a 2 px divider give 304; an
        // empty adapter gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
