// Stand-in for handmark PullToRefresh PullToRefreshBase: a vertical layout around a refreshable view with a
// label above and below it; a pull past the threshold at the start or end of the view calls the listener
// until onRefreshComplete; written for this project.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only three modes here; the library also has DISABLED and MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The label shown above (start) or below (end) the view while it is pulled or refreshing. */
    private static class LoadingLayout extends TextView implements ILoadingLayout {
        /**
         * Labels start empty, so a pull shows a blank but visible label until they are set, unlike
         * the library, which falls back to its own default strings.
         */
        CharSequence pull = "", release = "", refreshing = "";

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setVisibility(GONE);
        }

        public void setPullLabel(CharSequence label) {
            pull = label;
        }

        public void setRefreshingLabel(CharSequence label) {
            refreshing = label;
        }

        public void setReleaseLabel(CharSequence label) {
            release = label;
        }

        void show(CharSequence label) {
            setText(label);
            setVisibility(label == null ? GONE : VISIBLE);
        }
    }

    private final T refreshableView;
    final FrameLayout frame;
    private final LoadingLayout header, footer;
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private float downY;
    /** 1 pulling from the start, -1 from the end, 0 not pulling. */
    private int pulling;
    private boolean refreshing;

    protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.refreshableView = refreshableView;
        // The release point is a fixed 48 dp, unlike the library, which compares the pull with the
        // height of its header or footer.
        threshold = (int) (48 * context.getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        frame = new FrameLayout(context);
        frame.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Only the two-callback listener is accepted here; the library also takes the one-callback
     * OnRefreshListener.
     */
    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** The labels of the start and/or the end indicator. */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            public void setPullLabel(CharSequence label) {
                if (includeStart) header.setPullLabel(label);
                if (includeEnd) footer.setPullLabel(label);
            }

            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) header.setRefreshingLabel(label);
                if (includeEnd) footer.setRefreshingLabel(label);
            }

            public void setReleaseLabel(CharSequence label) {
                if (includeStart) header.setReleaseLabel(label);
                if (includeEnd) footer.setReleaseLabel(label);
            }
        };
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.show(null);
        footer.show(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return detectPull(ev);
    }

    /** Notes where a touch starts and whether a move from there pulls the view at its start or end. */
    private boolean detectPull(MotionEvent ev) {
        // While refreshing, no new pull starts but the list still scrolls, unlike the library,
        // which by default holds the list still until onRefreshComplete.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && pulling == 0 && !refreshing) {
            float dy = ev.getY() - downY;
            if (dy > 0 && mode != Mode.PULL_FROM_END && isReadyForPullStart())
                pulling = 1;
            else if (dy < 0 && mode != Mode.PULL_FROM_START && isReadyForPullEnd())
                pulling = -1;
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!detectPull(ev))
            return ev.getAction() == MotionEvent.ACTION_DOWN;
        boolean past = (ev.getY() - downY) * pulling > threshold;
        LoadingLayout label = pulling > 0 ? header : footer;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            label.show(past ? label.release : label.pull);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            int direction = pulling;
            pulling = 0;
            if (!past || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                label.show(null);
            } else {
                refreshing = true;
                label.show(label.refreshing);
                if (listener != null && direction > 0)
                    listener.onPullDownToRefresh(this);
                else if (listener != null)
                    listener.onPullUpToRefresh(this);
            }
        }
        return true;
    }
}
