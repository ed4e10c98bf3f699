// Stand-in for handmark PullToRefresh PullToRefreshListView: a ListView with pull-down and pull-up refresh;
// written for this project.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Allows a pull-down when the list is empty or its first row sits at the top; a pull-up when empty
 * or its last row fits within the bottom padding.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs, new ListView(context));
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /** Shows the view in the list's place while the list has no rows. */
    public void setEmptyView(View emptyView) {
        if (emptyView.getParent() != null)
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        frame.addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        getRefreshableView().setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        return list.getCount() == 0 || list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int last = list.getChildCount() - 1;
        return list.getCount() == 0 || list.getLastVisiblePosition() == list.getCount() - 1
                && last >= 0 && list.getChildAt(last).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
