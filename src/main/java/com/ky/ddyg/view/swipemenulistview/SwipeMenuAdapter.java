/*
 * Wraps the list's own adapter and forwards every data call to it, but getView returns each row
 * inside a SwipeMenuLayout whose menu comes from the list's mMenuCreator. A recycled layout is
 * closed at once and its content view is rebound by the inner adapter. A new layout gets a fresh
 * SwipeMenu tagged with the row's view type. Button taps come back through onItemClick, which
 * reports the row position and then closes the list's mTouchView.
 */
package com.ky.ddyg.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps each row of the list's own adapter in a SwipeMenuLayout with the menu that the list's
 * creator builds for it.
 */
class SwipeMenuAdapter implements WrapperListAdapter, OnSwipeItemClickListener {

    private final SwipeMenuListView listView;
    private final Context context;
    private final ListAdapter adapter;

    SwipeMenuAdapter(SwipeMenuListView listView, Context context, ListAdapter adapter) {
        this.listView = listView;
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        if (convertView instanceof SwipeMenuLayout) {
            layout = (SwipeMenuLayout) convertView;
            // A recycled row may have been left open; closing it without animation keeps the newly
            // bound row from appearing open.
            layout.quickCloseMenu();
            // The returned view is ignored, so only changes the inner adapter makes to the passed
            // content view show.
            adapter.getView(position, layout.getContentView(), parent);
        } else {
            // A menu is built only when a new layout is created, so a recycled layout keeps the
            // menu built for the row it first held.
            SwipeMenu menu = new SwipeMenu(context);
            menu.setViewType(adapter.getItemViewType(position));
            if (listView.mMenuCreator != null) {
                listView.mMenuCreator.create(menu);
            }
            SwipeMenuView menuView = new SwipeMenuView(menu, listView);
            menuView.setOnSwipeItemClickListener(this);
            layout = new SwipeMenuLayout(adapter.getView(position, null, parent), menuView,
                    listView.getCloseInterpolator(), listView.getOpenInterpolator());
        }
        // The position is reset on every bind, so view.getPosition() in onItemClick names the row
        // now shown.
        layout.setPosition(position);
        return layout;
    }

    @Override
    public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
        if (listView.mOnMenuItemClickListener != null) {
            listView.mOnMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
        }
        // This runs after the listener, so the listener sees the menu still open; the close is
        // animated.
        if (listView.mTouchView != null) {
            listView.mTouchView.smoothCloseMenu();
        }
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    /**
     * All rows report one view type, so any recycled SwipeMenuLayout can be handed to any
     * position, whatever types the inner adapter has.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
