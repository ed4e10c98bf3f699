// Stand-in for the JPush JPushInterface (no push service here; the registration id is empty), written for this project.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        Log.d(TAG, "init: no push service");
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
