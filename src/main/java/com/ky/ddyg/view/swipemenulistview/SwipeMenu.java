/*
 * Holds one row's menu: the context for building its views, the list of SwipeMenuItem buttons that
 * a creator fills, and the row's view type taken from the wrapped adapter.
 */
package com.ky.ddyg.view.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's menu.
 */
public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();
    private int viewType;

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the field itself, so a creator adds buttons by adding them to this list.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
