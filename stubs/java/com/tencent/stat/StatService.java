// Stand-in for Tencent MTA StatService (events and pages are only logged; nothing is sent), written for this project.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class StatService {
    private static final String TAG = "StatService";

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        Log.d(TAG, "event " + eventId + " " + Arrays.toString(args));
    }

    public static void trackBeginPage(Context context, String pageName) {
        Log.d(TAG, "begin page " + pageName);
    }

    public static void trackEndPage(Context context, String pageName) {
        Log.d(TAG, "end page " + pageName);
    }
}
