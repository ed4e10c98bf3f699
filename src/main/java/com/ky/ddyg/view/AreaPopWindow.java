/*
 * Shows an AreaPickerView in a full-width popup 320 dp tall and forwards its choice to the
 * caller's handler.
 */
package com.ky.ddyg.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ky.ddyg.utils.Constants;

/**
 * 地区选择弹窗：省、市两列（AreaPickerView）；选中的 Area 以 Constants.FILTER_AREA 发给 handler，
 * arg1 为弹窗的类型（setContentHeight/setPopupType 给的值，默认 0）
 */
public class AreaPopWindow extends PopupWindow {

    private int type;

    public AreaPopWindow(Activity activity, final Handler handler) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, (int) (320 * activity.getResources().getDisplayMetrics().density));
        AreaPickerView picker = new AreaPickerView(activity);
        picker.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The picker's message code is ignored and only its Area is forwarded; type is
                // read when the message arrives, so the latest setContentHeight or setPopupType
                // value is used.
                handler.obtainMessage(Constants.FILTER_AREA, type, 0, msg.obj).sendToTarget();
            }
        });
        setContentView(picker.getView());
        // Focusable so that the popup receives key input, including Back.
        setFocusable(true);
    }

    /** The height in dp; the value is also the type posted with the area. */
    public void setContentHeight(int height) {
        type = height;
        setHeight((int) (height * getContentView().getResources().getDisplayMetrics().density));
    }

    public void setPopupType(int type) {
        this.type = type;
    }
}
