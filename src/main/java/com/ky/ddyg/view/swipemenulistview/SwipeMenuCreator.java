/*
 * Fills a new row's menu with its buttons; it is called once for each row layout created.
 */
package com.ky.ddyg.view.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
