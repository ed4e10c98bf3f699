/*
 * Exercises the password-change screen and the settings screen for a freshly registered, logged-in
 * user under Robolectric against the live server. setUp registers and logs in a new 136 number
 * through the shared preferences file that the screens read, and the tests compare the toast each
 * tap raises. Logging out is checked three ways: the application's user is cleared, the tele
 * preference is removed and the result code is handed back.
 */
package com.ky.gdd.my;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.ky.application.MyApplication;
import com.ky.gdd.R;
import com.ky.rest_api.api_base;
import com.ky.testing.Waiter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class M_SetActivityTest {
    /**
     * The context, preferences and phone are kept so that a test can log in again with a changed
     * password.
     */
    private Activity plain;
    private SharedPreferences share;
    private String tele;

    /** Signs in a newly registered user. */
    @Before
    public void setUp() {
        plain = Robolectric.buildActivity(Activity.class).create().get();
        share = plain.getSharedPreferences("H3l0Lnxp", Context.MODE_PRIVATE);
        // An 11-digit phone from "136" and eight zero-padded nanoTime digits, so each test
        // registers a new account.
        tele = String.format("136%08d", System.nanoTime() % 100000000L);
        assertEquals("0", api_base.base_register(share, plain, tele, "oldpwd1", api_base.base_getverifycode(tele), ""));
        assertEquals("0", api_base.base_login(share, plain, tele, "oldpwd1"));
    }

    /**
     * Resets the toasts, clicks, waits for a toast and returns the newest one, so a leftover toast
     * cannot pass as this tap's answer.
     */
    private static String tap(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        Waiter.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void passwordIsChangedOnlyWithTheOldOne() {
        UpdatePwdActivity update = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        // An empty old password is the first field rejected.
        assertEquals(update.getString(R.string.toast_oldpwd_empty), tap(update, R.id.btn_submit));
        ((EditText) update.findViewById(R.id.ext_oldpwd)).setText("wrong12");
        ((EditText) update.findViewById(R.id.ext_newpwd)).setText("newpwd1");
        ((EditText) update.findViewById(R.id.ext_newpwdconfirm)).setText("newpwd1");
        // A wrong old password is refused with the service-busy toast rather than a message about
        // the field.
        assertEquals(update.getString(R.string.toast_service_busy), tap(update, R.id.btn_submit));
        ((EditText) update.findViewById(R.id.ext_oldpwd)).setText("oldpwd1");
        assertEquals(update.getString(R.string.toast_pwdupdate_success), tap(update, R.id.btn_submit));
        // The server now accepts the new password.
        assertEquals("0", api_base.base_login(share, plain, tele, "newpwd1"));
    }

    @Test
    public void settingsCheckForUpdatesAndLogOut() {
        // An update check for version 1 must succeed before the screen opens. The screen's own
        // update row then reports that nothing is newer.
        assertEquals("0", api_base.base_checkupdate(plain, "1"));
        M_SetActivity set = Robolectric.buildActivity(M_SetActivity.class).setup().get();
        assertEquals(set.getString(R.string.toast_no_new), tap(set, R.id.ll_update));
        // The cache row answers with fixed text rather than a string resource.
        assertEquals("清除缓存成功", tap(set, R.id.ll_cache));

        set.findViewById(R.id.txt_exit).performClick();
        // Logging out asks for confirmation in a dialog, which is confirmed here.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals(set.getString(R.string.toast_exit_success), ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.instance.userInfo);
        assertFalse(share.contains("tele"));
        // Result code 1 is the value that makes the main screen return to its home tab.
        assertEquals(1, shadowOf(set).getResultCode());
    }
}
