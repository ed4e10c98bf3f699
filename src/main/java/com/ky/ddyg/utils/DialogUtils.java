/*
 * Keeps a single static progress dialog: each show method goes through show, which closes the
 * current dialog before opening a new one with its message.
 */
package com.ky.ddyg.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared progress dialog: showing another closes the one before.
 */
public class DialogUtils {

    /**
     * Only one exists at a time, and it holds the Context of the screen that opened it until it is
     * dismissed.
     */
    private static ProgressDialog dialog;

    private static void show(Context context, String message) {
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
    }

    public static void showLoading(Context context) {
        show(context, "加载中...");
    }

    public static void showDialog(Context context) {
        show(context, "登录中...");
    }

    public static void showSubmitDialog(Activity activity) {
        show(activity, "提交中...");
    }

    public static void showLoading(Context context, String message) {
        show(context, message);
    }

    /**
     * This dialog is not kept in the shared field, so dismissDialog does not close it.
     */
    public static void showMessage(String message, Context context) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void dismissDialog() {
        // The dialog's screen may be gone already: then there is nothing left to close.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Cleared even when dismiss throws, so the next call starts fresh.
        dialog = null;
    }
}
