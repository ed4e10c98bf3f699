package com.ky.ddyg.login.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;

import com.ky.gdd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsCodeTest {

    /** The phone's SMS store, holding one received message. */
    public static class Inbox extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * The uri, projection, selection, arguments and order are all ignored, so whatever query
         * the screen makes gets the same single body row.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"body"});
            // Only the run of six digits may end up in the field; the rest of the text has to be
            // dropped.
            cursor.addRow(new Object[]{"【好工】您的验证码是 482913，10分钟内有效"});
            return cursor;
        }

        /**
         * The remaining methods are abstract in ContentProvider and so must be implemented; the
         * test never relies on them, and they return null or 0.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void anIncomingSmsFillsTheCode() {
        Robolectric.setupContentProvider(Inbox.class, "sms");
        MyRegisterActivity activity = Robolectric.buildActivity(MyRegisterActivity.class).setup().get();
        // The change notification is what sets off the read, and idling the main looper runs the
        // work it posted before the assertion.
        activity.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("482913", ((EditText) activity.findViewById(R.id.et_captcha)).getText().toString());
    }
}
