/*
 * Reports a tap on a menu button: the row's position, that row's menu and the button's index.
 */
package com.ky.ddyg.view.swipemenulistview;

public interface OnMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
