/*
 * Reports a tap on the button at index in a row's menu view.
 */
package com.ky.ddyg.view.swipemenulistview;

public interface OnSwipeItemClickListener {
    void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
}
