/*
 * Holds one list row's content view and a menu view parked just past its right edge, and slides
 * the content left to reveal the menu. The owning list forwards raw touch events to handleTouch.
 * handleTouch drags by the finger's horizontal distance and, on release, chooses smoothOpenMenu or
 * smoothCloseMenu. Each of those starts one of two scrollers and invalidates, and computeScroll
 * then feeds every scroller step to setOffset until it finishes. menuState decides which scroller
 * computeScroll reads and tells callers whether the menu counts as open.
 */
package com.ky.ddyg.view.swipemenulistview;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

public class SwipeMenuLayout extends FrameLayout {

    /**
     * 菜单状态：关闭
     */
    private static final int MENU_STATE_CLOSE = 0x00;
    /**
     *  菜单状态：打开
     */
    private static final int MENU_STATE_OPEN = 0x01;
    /**
     * item滑动内容View
     */
    private View contentView;
    /**
     * item滑动菜单View
     */
    private SwipeMenuView menuView;
    /**
     * item滑动菜单状态
     */
    private int menuState = MENU_STATE_CLOSE;

    int swipeThreshold = dpToPx(15);
    int flingVelocity = -dpToPx(500);

    /**
     * Reset on every press. If it is true at release, the menu opens whatever the drag distance.
     */
    boolean touchHandled;

    /**
     * The offset at which a close animation starts. computeScroll subtracts the scroller's
     * progress from this value.
     */
    private int closeDistance; // 关闭位置

    private int position;

    private GestureDetector.OnGestureListener gestureListener;
    private GestureDetectorCompat gestureDetector;

    private ScrollerCompat openScroller;
    private ScrollerCompat closeScroller;
    private Interpolator closeInterpolator;
    private Interpolator openInterpolator;

    private int downX;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView,
            Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        this.closeInterpolator = closeInterpolator;
        this.openInterpolator = openInterpolator;
        this.contentView = contentView;
        this.menuView = menuView;
        // The menu gets a reference back to this layout, so its click handler can ask isMenuOpen.
        this.menuView.setLayout(this);
        initLayout();
    }

    /**
     * offset is clamped to the range 0 to the menu width. With a 200px menu, 250 becomes 200 and -30
     * becomes 0, so the content never moves right and never goes past a fully open menu.
     */
    private void setOffset(int offset) {// contentView向左偏移，等待menu显示(并没有完全打开)

        if (offset > menuView.getWidth()) {
            offset = menuView.getWidth();
        }
        if (offset < 0) {
            offset = 0;
        }
        // The content shifts left by offset and the menu stays against its right edge. With 600px
        // content and offset 120, the content spans -120 to 480 and the menu starts at 480.
        contentView.layout(-offset, contentView.getTop(),
                contentView.getWidth()-offset, getMeasuredHeight());
        menuView.layout(contentView.getWidth()-offset, menuView.getTop(),
                contentView.getWidth()+menuView.getWidth()-offset, menuView.getBottom());
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getContext().getResources().getDisplayMetrics());
    }

    private void initLayout() {
        // AbsListView layout params are what a list expects on the views it uses as rows.
        this.setLayoutParams(new android.widget.AbsListView.LayoutParams(
                android.widget.AbsListView.LayoutParams.MATCH_PARENT,
                android.widget.AbsListView.LayoutParams.WRAP_CONTENT));

        gestureListener = new SwipeGestureListener(this);
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
        if (closeInterpolator != null) {
            this.closeScroller = ScrollerCompat.create(getContext(), closeInterpolator);
        } else {
            this.closeScroller = ScrollerCompat.create(getContext());
        }
        if (openInterpolator != null) {
            this.openScroller = ScrollerCompat.create(getContext(), openInterpolator);
        } else {
            this.openScroller = ScrollerCompat.create(getContext());
        }

        FrameLayout.LayoutParams contentParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(contentParams);
        if (contentView.getId() < 1) {
            contentView.setId(1);
        }

        menuView.setId(2);
        menuView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        addView(contentView);  // index 0
        addView(menuView);     // index 1
    }

    public boolean isMenuOpen() {
        return menuState == MENU_STATE_OPEN;
    }

    public boolean handleTouch(MotionEvent event) {
        // The gesture detector sees every event before the drag handling below, so its listener
        // can set touchHandled ahead of the release check.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                touchHandled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag is measured from the press point. If the menu was already open, the
                // full menu width is added. With a 200px menu, a 50px swipe to the right gives
                // 150, so the content starts closing.
                int dis = (int) (downX - event.getX());
                if (menuState == MENU_STATE_OPEN) {
                    dis += menuView.getWidth();
                }
                setOffset(dis);
                break;
            case MotionEvent.ACTION_UP:
                // 处理完滑动事件后手抬起时，判断是松开手回到原点还是处理松开手就打开侧滑
            	Log.i("begin", "begin-"+touchHandled +"==="+downX+"="+(downX-event.getX())+"="+(menuView.getWidth()/2));
                // On release the menu opens if touchHandled is set or the leftward drag exceeds
                // half the menu width. With a 200px menu, 120px opens and 80px closes. A rightward
                // drag is negative here, so it always closes unless touchHandled is set. The
                // closing branch is the only path that returns false.
                if (touchHandled || downX - event.getX() > menuView.getWidth() / 2) {
                	Log.i("open", "open-"+touchHandled +"==="+downX+"="+(downX-event.getX())+"="+(menuView.getWidth()/2));
                    smoothOpenMenu();
                } else {
                	Log.i("close", "close-"+touchHandled +"==="+downX+"="+(downX-event.getX())+"="+(menuView.getWidth()/2));
                    smoothCloseMenu();
                    return false;
                }
                break;
        }
        return true;
    }

    public void smoothCloseMenu() {
        menuState = MENU_STATE_CLOSE;
        // The close scroller runs from 0 up to the current offset, and computeScroll subtracts its
        // progress from this start. An offset of 150 therefore runs down through 150, 120 and so
        // on to 0.
        closeDistance = -contentView.getLeft();
        Log.i("smoothCloseMenu====",menuState+"==="+closeDistance+"="+menuView.getWidth());
        closeScroller.startScroll(0, 0, closeDistance, 0, 350);
        postInvalidate();
    }

    public void smoothOpenMenu() {
        menuState = MENU_STATE_OPEN;
        Log.i("smoothOpenMenu=====",menuState+"==="+-contentView.getLeft()+"="+menuView.getWidth());
        // The scroll starts at the current offset but moves by the full menu width. From 80 with a
        // 200px menu it heads for 280, and setOffset holds every step above 200 at 200.
        openScroller.startScroll(-contentView.getLeft(), 0, menuView.getWidth(), 0, 350);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Only the scroller that matches the current state is advanced. Switching state
        // mid-animation stops the other scroller from driving the offset.
        if (menuState == MENU_STATE_OPEN) {
            if (openScroller.computeScrollOffset()) {
                setOffset(openScroller.getCurrX());
                postInvalidate();
            }
        } else {
            if (closeScroller.computeScrollOffset()) {
                setOffset(closeDistance - closeScroller.getCurrX());
                postInvalidate(); // 相当于重复调用，直到动画结束
            }
        }
    }

    public void quickCloseMenu() {
        // Any running close animation is stopped first, so a later computeScroll cannot move the
        // content again.
        if (closeScroller.computeScrollOffset()) {
            // if is scrolling, then stop
            closeScroller.abortAnimation();
        }
        // Snaps to offset 0 with no animation, but only when the state is open. A row that is
        // already closed is left where it is.
        if (menuState == MENU_STATE_OPEN) {
            menuState = MENU_STATE_CLOSE;
            setOffset(0);
        }

    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenuView getMenuView() {
        return menuView;
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout always resets to offset 0, with the menu fully off to the right and both at the
        // content's height.
        contentView.layout(0, 0, getMeasuredWidth(),contentView.getMeasuredHeight());
        menuView.layout(getMeasuredWidth(), 0, getMeasuredWidth()+menuView.getMeasuredWidth(), contentView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The menu is measured with no width limit, so it takes the total width of its cells, and
        // with exactly this view's height, so it fills the row.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void setMenuHeight(int h) {
        Log.i("byz", "pos = " + position + ", height = " + h);
        FrameLayout.LayoutParams params = (LayoutParams) menuView
                .getLayoutParams();
        // The params are reassigned only when the height changes, so passing the same height
        // requests no new layout.
        if (params.height != h) {
            params.height = h;
            menuView.setLayoutParams(menuView.getLayoutParams());
        }
    }

    public void setPosition(int position) {
        this.position = position;
        // The menu keeps the same position as its row, so anything holding the menu view can read
        // the row index.
        menuView.setPosition(position);
    }

}
