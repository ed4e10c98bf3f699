package com.ky.testing;

import com.ky.application.MyApplication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/** Robolectric ends every test with Application.onTerminate, whose System.exit would end the test JVM. */
@Implements(MyApplication.class)
public class ShadowMyApplication extends ShadowApplication {
    @Implementation
    protected void onTerminate() {
    }
}
