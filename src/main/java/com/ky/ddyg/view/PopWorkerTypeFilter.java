package com.ky.ddyg.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ky.ddyg.index.fragment.Constants;
import com.ky.ddyg.index.model.WorkerType;

/**
 * A type-of-work picker at the bottom of the screen. The chosen WorkerType is written into the
 * given TextView (its name as text, its catid as hint), or posted to the given handler as
 * Constants.SELECTED_2; then the popup closes.
 */
public class PopWorkerTypeFilter extends PopupWindow {

    /** The kind of list the type is picked for. */
    public enum Type { TEAM }

    public PopWorkerTypeFilter(Activity activity, final TextView target) {
        this(activity, null, target, null);
    }

    public PopWorkerTypeFilter(Activity activity, Handler handler) {
        this(activity, handler, null, null);
    }

    public PopWorkerTypeFilter(Activity activity, Handler handler, Type type) {
        this(activity, handler, null, type);
    }

    private PopWorkerTypeFilter(Activity activity, final Handler handler, final TextView target, Type type) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().heightPixels / 2);
        AreaPicker picker = new AreaPicker(activity);
        picker.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                WorkerType workerType = (WorkerType) msg.obj;
                if (target != null) {
                    target.setText(workerType.getCatname());
                    target.setHint(workerType.getCatid());
                } else {
                    handler.obtainMessage(Constants.SELECTED_2, workerType).sendToTarget();
                }
                dismiss();
            }
        });
        setContentView(picker.getView());
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }
}
