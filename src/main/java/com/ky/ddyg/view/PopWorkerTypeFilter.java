/*
 * Shows an AreaPicker in a full-width popup and passes each pick it reports to the stored handler
 * as message what 0, with the same obj. The TextView constructor first builds the popup with a
 * null handler and then installs its own. That handler writes the WorkerType's name into the
 * view's text and its id into the hint, then dismisses the popup.
 */
package com.ky.ddyg.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ky.ddyg.index.model.WorkerType;

/**
 * 工种选择弹窗：大类、工种两列（AreaPicker）。选中的 WorkerType 发给 handler（what 为 0）；
 * 给的是 TextView 时，工种名写入其文字、工种 id 写入其 hint，然后关闭
 */
public class PopWorkerTypeFilter extends PopupWindow {

    public enum Type {
        TEAM
    }

    private Type type;
    private Handler handler;

    public PopWorkerTypeFilter(Activity activity, final TextView textView) {
        this(activity, (Handler) null);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                WorkerType workerType = (WorkerType) msg.obj;
                textView.setText(workerType.getCatname());
                textView.setHint(workerType.getCatid());
                dismiss();
            }
        };
    }

    public PopWorkerTypeFilter(Activity activity, Handler handler, Type type) {
        this(activity, handler);
        this.type = type;
    }

    public PopWorkerTypeFilter(Activity activity, Handler handler) {
        // Height is 320 dp turned into pixels with the display density; at density 2.0 that is 640
        // px.
        super(ViewGroup.LayoutParams.MATCH_PARENT, (int) (320 * activity.getResources().getDisplayMetrics().density));
        this.handler = handler;
        AreaPicker picker = new AreaPicker(activity);
        picker.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // This reads the field at message time rather than the constructor argument, so a
                // handler assigned after this constructor returns is the one used.
                PopWorkerTypeFilter.this.handler.obtainMessage(0, msg.obj).sendToTarget();
            }
        });
        setContentView(picker.getView());
        setFocusable(true);
    }
}
