package com.ky.testing;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ky.bean.UserInfo;
import com.ky.rest_api.api_base;
import com.ky.utils.ApplicationUtil;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Touch gestures on a pull-to-refresh list, and the seeded login, for the tests of the older list screens. */
public class Pull {
    /** Drags a finger from fromY to toY over the view (down from the top refreshes, up from the bottom pages). */
    public static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, actions[i], view.getWidth() / 2f, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Signs in the seeded user 13800000001 (username u1). */
    public static UserInfo login() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        assertEquals("0", api_base.base_login(activity.getSharedPreferences("H3l0Lnxp", Context.MODE_PRIVATE), activity,
                "13800000001", "123456"));
        return ApplicationUtil.getUserInfo(activity);
    }
}
