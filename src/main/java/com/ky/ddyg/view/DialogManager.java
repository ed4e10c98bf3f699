package com.ky.ddyg.view;

import android.app.Activity;

import com.ky.common.activity.base.BaseActivity;
import com.ky.common.activity.base.BaseDataBindingActivity;
import com.ky.ddyg.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities of the newer screens, so that their dialogs can be closed together.
 */
public class DialogManager {

    private static final DialogManager instance = new DialogManager();
    private final List<Activity> activities = new ArrayList<>();

    public static DialogManager getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    /** Closes the shared loading dialog and each registered activity's own dialog. */
    public void dismissAll() {
        DialogUtils.dismissDialog();
        for (Activity activity : activities) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).dismissDialog();
            } else if (activity instanceof BaseDataBindingActivity) {
                ((BaseDataBindingActivity) activity).dismissDialog();
            }
        }
    }
}
