/*
 * Extends a ListView so each row can be swiped sideways to reveal a menu. setAdapter wraps the
 * given adapter in a SwipeMenuAdapter built with this list. onTouchEvent classifies each gesture
 * as horizontal or vertical once it passes a threshold. Horizontal gestures go to the touched
 * row's SwipeMenuLayout while the list's own handling gets a cancel. mTouchView and mTouchPosition
 * carry the swiped row from one event to the next, and a press while any menu is open first closes
 * that menu.
 */
package com.ky.ddyg.view.swipemenulistview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    /**
     * Given in dp; init converts them in place, so after construction they hold pixel thresholds
     * for vertical and horizontal movement.
     */
    private int MAX_Y = 5;
    private int MAX_X = 3;
    private float mDownX;
    private float mDownY;
    private int mTouchState;
    private int mTouchPosition;
    SwipeMenuLayout mTouchView;
    private OnSwipeListener mOnSwipeListener;

    private Interpolator mCloseInterpolator;
    private Interpolator mOpenInterpolator;

    SwipeMenuCreator mMenuCreator;
    OnMenuItemClickListener mOnMenuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getContext().getResources().getDisplayMetrics());
    }

    private void init() {
        MAX_X = dpToPx(MAX_X);
        MAX_Y = dpToPx(MAX_Y);
        mTouchState = TOUCH_STATE_NONE;
    }

    public Interpolator getCloseInterpolator() {
        return mCloseInterpolator;
    }

    public Interpolator getOpenInterpolator() {
        return mOpenInterpolator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no row being swiped, every event except a press goes straight to the list's own
        // handling.
        if (ev.getAction() != MotionEvent.ACTION_DOWN && mTouchView == null)// 处理非down事件
            return super.onTouchEvent(ev);
        MotionEventCompat.getActionMasked(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int oldPosition = mTouchPosition;// 缓存上一次点击的位置，做了计算后再进行赋值
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_STATE_NONE;
                mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());// 每次点击都做一次计算
                
                if (mTouchPosition == oldPosition && mTouchView != null
                        && mTouchView.isMenuOpen()) {// 按下的是菜单已打开的同一项，直接进入横向滑动状态
                    mTouchState = TOUCH_STATE_X;// 设置为横向滑动状态
                    // The row records this press as the start of its drag, and the early return
                    // keeps the list from starting a click or scroll.
                    mTouchView.handleTouch(ev);
                    return true;
                }
                
                View view = getChildAt(mTouchPosition - getFirstVisiblePosition());// 根据点击的当前位置确定view(因为listview的view是不断复用的，如果从0开始计算位置显然不对，必须加一个偏移值)

                if (mTouchView != null && mTouchView.isMenuOpen()) {// 其他item菜单已打开时，合上该item，终止本次触摸
                    mTouchView.smoothCloseMenu();
                    mTouchView = null;
                    // A cancel copy of the press is sent back through this method. Since
                    // mTouchView is now null, it falls through to the list's own handling, which
                    // ends this gesture there.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    onTouchEvent(cancel);
                    return true;
                }
                // A header, a footer or the space below the rows (no SwipeMenuLayout touched)
                // leaves no row to swipe.
                if (view instanceof SwipeMenuLayout) {
                    mTouchView = (SwipeMenuLayout) view;
                } else {
                    mTouchView = null;
                }
                if (mTouchView != null) {
                    mTouchView.handleTouch(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Direction is decided once per gesture, and vertical is tested first. A move past
                // MAX_Y makes the gesture vertical even if the horizontal distance is larger, and
                // TOUCH_STATE_Y then holds until the next press.
                float dy = Math.abs((ev.getY() - mDownY));
                float dx = Math.abs((ev.getX() - mDownX));
                if (mTouchState == TOUCH_STATE_X) {// 如果处于横向滑动状态，就取消listview自身的滑动处理
                    if (mTouchView != null) {
                        mTouchView.handleTouch(ev);
                    }
                    // Clearing the selector state and passing a cancel to the list removes the
                    // press highlight and stops list scrolling while the row slides.
                    getSelector().setState(new int[] { 0 });
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);// 调用父类的处理方法，使之不动
                    return true;
                } else if (mTouchState == TOUCH_STATE_NONE) {// 初始状态/点击中无move动作
                                                             // 判定move是纵向还是横向
                    if (Math.abs(dy) > MAX_Y) {// 当上下滑动的距离大于阈值，表明开始listview上下滑动了
                        mTouchState = TOUCH_STATE_Y;
                    } else if (dx > MAX_X) {// 当左右滑动的距离大于阈值，禁用listview的上下滑动，并开始了item的滑动过程
                        mTouchState = TOUCH_STATE_X;
                        if (mOnSwipeListener != null) {
                            mOnSwipeListener.onSwipeStart(mTouchPosition);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_X) {
                    if (mTouchView != null) {
                        mTouchView.handleTouch(ev);
                        // If the release leaves the menu closed, the row is forgotten, so
                        // onSwipeEnd receives -1. A row whose menu is open stays in mTouchView, so
                        // the next press can close it.
                        if (!mTouchView.isMenuOpen()) {
                            mTouchPosition = -1;
                            mTouchView = null;
                        }
                    }
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchPosition);
                    }
                    // The list receives the release as a cancel, so a swipe never also counts as a
                    // row click.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped, so the list's getAdapter returns the wrapper, not the adapter
        // passed in.
        super.setAdapter(new SwipeMenuAdapter(this, getContext(), adapter));
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        mCloseInterpolator = interpolator;
    }

    /**
     * Set the SwipeMenuCreator
     * 
     * @param menuCreator
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        mOnSwipeListener = onSwipeListener;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        mOpenInterpolator = interpolator;
    }

}
