// Stand-in for AndBase's AbPullToRefreshView, written for this project: a vertical layout around one scrolling view
// (its child in the layout); dragging down at the top refreshes, dragging up at the bottom loads more, each showing a
// progress row until the caller reports it finished.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private final AbListViewHeader header;
	private final AbListViewFooter footer;
	private OnHeaderRefreshListener headerListener;
	private OnFooterLoadListener footerListener;
	private View content;
	private float downY;
	private final int slop;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new AbListViewHeader(context);
		footer = new AbListViewFooter(context);
		slop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
		addView(header, 0);
		addView(footer);
	}

	public AbListViewHeader getHeaderView() {
		return header;
	}

	public AbListViewFooter getFooterView() {
		return footer;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		headerListener = l;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener l) {
		footerListener = l;
	}

	public void onHeaderRefreshFinish() {
		header.setVisibility(GONE);
	}

	public void onFooterLoadFinish() {
		footer.setVisibility(GONE);
	}

	private int pull(MotionEvent ev) {
		float dy = ev.getY() - downY;
		if (dy > slop && !content.canScrollVertically(-1))
			return 1;
		if (dy < -slop && !content.canScrollVertically(1))
			return -1;
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downY = ev.getY();
		return ev.getAction() == MotionEvent.ACTION_MOVE && content != null && pull(ev) != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The header appears only after the finger lifts and only runs the listener. Nothing
		// follows the drag, unlike AndBase, whose header view moves with the finger before
		// release.
		if (ev.getAction() == MotionEvent.ACTION_UP && content != null) {
			int p = pull(ev);
			if (p > 0 && headerListener != null) {
				header.setVisibility(VISIBLE);
				headerListener.onHeaderRefresh(this);
			} else if (p < 0 && footerListener != null) {
				footer.setVisibility(VISIBLE);
				footerListener.onFooterLoad(this);
			}
		}
		return true;
	}
}
