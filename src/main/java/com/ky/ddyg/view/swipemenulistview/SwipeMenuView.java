/*
 * Builds a row's swipe menu as a horizontal strip with one clickable cell per menu item. Each cell
 * holds the item's icon and title when they are present. Cell ids follow item order starting at 0.
 * A click reaches the listener with that id only while the owning SwipeMenuLayout reports the menu
 * as open.
 */
package com.ky.ddyg.view.swipemenulistview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    private SwipeMenuListView mListView;
    private SwipeMenu mMenu;
    private OnSwipeItemClickListener onItemClickListener;
    private SwipeMenuLayout mLayout;
    private int position;

    public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        mListView = listView;
        mMenu = menu;
        // Ids count from 0 in the order getMenuItems returns them, so the third item's cell has id
        // 2, and that index is what the click listener receives.
        int id = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            addItem(item, id++);
        }
    }

    private ImageView createIcon(SwipeMenuItem item) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(item.getIcon());
        return iv;
    }

    private void addItem(SwipeMenuItem item, int id) {
        // Each cell takes the item's width and the full menu height. Together the item widths make
        // up the menu width that SwipeMenuLayout measures and slides by.
        LayoutParams params = new LayoutParams(item.getWidth(),
                LayoutParams.MATCH_PARENT);
        LinearLayout parent = new LinearLayout(getContext());
        parent.setId(id);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(params);
        parent.setBackgroundDrawable(item.getBackground());
        parent.setOnClickListener(this);
        addView(parent);

        // An item with neither an icon nor a title still gets an empty, clickable cell.
        if (item.getIcon() != null) {
            parent.addView(createIcon(item));
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            parent.addView(createTitle(item));
        }

    }

    private TextView createTitle(SwipeMenuItem item) {
        TextView tv = new TextView(getContext());
        tv.setText(item.getTitle());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(item.getTitleSize());
        tv.setTextColor(item.getTitleColor());
        return tv;
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return onItemClickListener;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null && mLayout.isMenuOpen()) {// 菜单只有在打开时才响应点击事件
            // This menu view itself is passed to the listener, so it can read the row index from
            // getPosition.
            onItemClickListener.onItemClick(this, mMenu, v.getId());
        }
    }

    public void setLayout(SwipeMenuLayout mLayout) {
        this.mLayout = mLayout;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
