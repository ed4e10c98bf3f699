package com.ky.testing;

import com.ky.application.MyApplication;
import com.ky.ddyg.application.LocalApplication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

/**
 * Robolectric ends every test with Application.onTerminate, whose System.exit would end the test JVM. It cancels the
 * application's tasks instead: AsyncTask's serial executor outlives the test, so each test's image loads would still
 * queue in front of the next tests' tasks.
 */
@Implements(MyApplication.class)
public class ShadowMyApplication extends ShadowApplication {
    @RealObject
    private MyApplication application;

    @Implementation
    protected void onTerminate() {
        ((LocalApplication) application).tasks.forEach(task -> task.cancel(false));
    }
}
