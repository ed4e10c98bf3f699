// Stand-in for the Getui push SDK's PushManager: no push service here; the calls have no effect.
// Written for this project.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }

    public boolean setSilentTime(Context context, int beginHour, int duration) {
        return true;
    }
}
