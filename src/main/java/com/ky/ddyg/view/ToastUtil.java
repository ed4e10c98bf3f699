package com.ky.ddyg.view;

import android.content.Context;
import android.widget.Toast;

import com.ky.ddyg.application.LocalApplication;

/**
 * Toasts shown through the application context.
 */
public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(LocalApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String text) {
        Toast.makeText(LocalApplication.getInstance(), text, Toast.LENGTH_LONG).show();
    }

    /** For the entries that have no screen yet. */
    public static void show(Context context) {
        Toast.makeText(context, "敬请期待", Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String text) {
        show(text);
    }

    public static void showUnavailable(Context context) {
        show(context);
    }

    /** The named field is empty. */
    public static void showEmptyHint(String field) {
        show(field + "不能为空");
    }
}
