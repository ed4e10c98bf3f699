/*
 * Inflates a layout into a focusable, wrap-content popup and walks its view tree once, at
 * construction, giving every view that has a tag a click handler. A click passes the tag's string
 * to whatever listener is set at that moment, so the listener can be set after construction.
 * showPopupWindow drops the popup below the anchor.
 */
package com.ky.ddyg.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 下拉筛选菜单：布局中每个带 tag 的视图是一个选项，点击时把它的 tag 交给监听器
 */
public class FilterPopupMenu extends PopupWindow {

    public interface OnItemSelectedListener {
        void onItemSelected(String item);
    }

    private OnItemSelectedListener listener;

    public FilterPopupMenu(Context context, int layoutId) {
        // The final true makes the popup focusable, so it takes key input while shown.
        super(View.inflate(context, layoutId, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        bindItems(getContentView());
    }

    private void bindItems(View view) {
        // The root and every descendant are visited; a ViewGroup with a tag gets a handler itself,
        // and its children are still bound.
        if (view.getTag() != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The tag is read at click time, so changing a tag after construction
                        // changes what is reported.
                        listener.onItemSelected(v.getTag().toString());
                    }
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bindItems(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Below the anchor. */
    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }
}
