package com.ky.ddyg.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ky.ddyg.utils.Constants;

/**
 * An area picker at the bottom of the screen: the chosen Area is posted to the handler as
 * Constants.FILTER_AREA with arg1 the popup type; then the popup closes.
 */
public class AreaPopWindow extends PopupWindow {

    private int popupType;

    public AreaPopWindow(Activity activity, final Handler handler) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().heightPixels / 2);
        AreaPickerView picker = new AreaPickerView(activity);
        picker.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handler.obtainMessage(Constants.FILTER_AREA, popupType, 0, msg.obj).sendToTarget();
                dismiss();
            }
        });
        setContentView(picker.getView());
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    /** Tells the caller which of its fields the area is for. */
    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }
}
