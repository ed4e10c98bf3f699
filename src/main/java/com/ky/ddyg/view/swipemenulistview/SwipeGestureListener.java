/*
 * Gesture callbacks for one SwipeMenuLayout. Each down clears the layout's touchHandled flag, and
 * a leftward fling that passes both of the layout's limits sets it.
 */
package com.ky.ddyg.view.swipemenulistview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Marks a row's touch as handled when it is a fast fling to the left.
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final SwipeMenuLayout layout;

    SwipeGestureListener(SwipeMenuLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        layout.touchHandled = false;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A leftward movement gives a negative velocityX, and e1 can be null when the gesture's
        // down event was not seen.
        if (e1 != null && e1.getX() - e2.getX() > layout.swipeThreshold && velocityX < layout.flingVelocity) {
            layout.touchHandled = true;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
