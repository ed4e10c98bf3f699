/*
 * Reports when a swipe starts and when it ends on the row at position.
 */
package com.ky.ddyg.view.swipemenulistview;

public interface OnSwipeListener {
    void onSwipeStart(int position);

    void onSwipeEnd(int position);
}
