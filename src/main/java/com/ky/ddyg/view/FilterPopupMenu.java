package com.ky.ddyg.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A dropdown menu from a layout: each view of the layout with a text tag is a choice, and a tap on
 * it hands the tag to the listener.
 */
public class FilterPopupMenu extends PopupWindow {

    public interface OnItemSelectedListener {
        void onItemSelected(String item);
    }

    private OnItemSelectedListener listener;

    public FilterPopupMenu(Context context, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, null), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        listen(getContentView());
    }

    private void listen(View view) {
        if (view.getTag() instanceof String) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected((String) v.getTag());
                    }
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listen(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }
}
