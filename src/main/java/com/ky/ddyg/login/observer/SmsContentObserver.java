/*
 * Reacts to changes in the SMS inbox by reading the body of the newest message and, if that body
 * holds a run of exactly six digits, writing the first such run into the code field.
 */
package com.ky.ddyg.login.observer;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS store and writes the six-digit code of the newest message into the code field.
 */
public class SmsContentObserver extends ContentObserver {

    private final Activity activity;
    private final EditText codeEdit;

    /**
     * onChange runs on the given handler, so for setText that handler should belong to the main
     * thread.
     */
    public SmsContentObserver(Activity activity, Handler handler, EditText codeEdit) {
        super(handler);
        this.activity = activity;
        this.codeEdit = codeEdit;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Only the body column is fetched, newest first, and try-with-resources closes the cursor.
        try (Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"body"}, null, null, "date desc")) {
            if (cursor != null && cursor.moveToFirst()) {
                // The lookarounds reject longer numbers: "code 123456." gives 123456, while
                // "1234567" gives no match.
                Matcher m = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)").matcher(cursor.getString(0));
                if (m.find()) {
                    codeEdit.setText(m.group());
                }
            }
        } catch (SecurityException e) {
            // Thrown when SMS read permission is missing; the field is then left as it was.
            e.printStackTrace();
        }
    }
}
