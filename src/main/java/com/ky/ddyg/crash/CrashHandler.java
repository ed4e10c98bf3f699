/*
 * Writes the stack trace of an uncaught exception to a new file in the log directory under the
 * storage root. It then passes the exception on to the handler that was the default when this
 * object was built.
 */
package com.ky.ddyg.crash;

import android.content.Context;
import android.util.Log;

import com.ky.common.exception.handler.ExceptionHandler;
import com.ky.ddyg.utils.StorageUtils;

import java.io.File;
import java.io.PrintWriter;

/**
 * 崩溃日志：把未捕获的异常写入 日志目录/crash-时间.log，再交给原来的默认处理器
 */
public class CrashHandler implements ExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File file = new File(StorageUtils.getRootPath(context) + "/log", "crash-" + System.currentTimeMillis() + ".log");
            file.getParentFile().mkdirs();
            // If the file cannot be created, this throws; the error is logged and the saved
            // handler still runs.
            PrintWriter writer = new PrintWriter(file, "UTF-8");
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            Log.e("CrashHandler", "" + e.getMessage());
        }
        // This is null when no default handler existed at construction, and then nothing further
        // runs.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
