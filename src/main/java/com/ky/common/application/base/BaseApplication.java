/*
 * Application base that, on creation, keeps the application context in a static field, installs
 * the default uncaught-exception handler and opens the private local_kv preferences. The handler
 * is the subclass's getExceptionHandler result, or a CrashHandler when that result is null; a
 * non-null result means getExceptionHandler is called twice.
 */
package com.ky.common.application.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.ky.application.MyApplication;
import com.ky.common.exception.handler.ExceptionHandler;
import com.ky.ddyg.crash.CrashHandler;

public abstract class BaseApplication extends MyApplication {
    /**
     * Static so code without a Context can reach it; it stays null until onCreate runs.
     */
    public static Context context;
    public SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this.getApplicationContext();
        if (getExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
        } else {
            Thread.setDefaultUncaughtExceptionHandler(getExceptionHandler());
        }
        preferences = getSharedPreferences("local_kv",
                MODE_PRIVATE);
    }

    public abstract ExceptionHandler getExceptionHandler();
}
