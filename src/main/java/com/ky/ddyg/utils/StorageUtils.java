/*
 * Gives the app's files directory and falls back to internal storage when getExternalFilesDir
 * returns null because external storage is unavailable.
 */
package com.ky.ddyg.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用文件的根目录：有外部存储时用外部存储，否则用内部存储
 */
public class StorageUtils {
    public static String getRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
