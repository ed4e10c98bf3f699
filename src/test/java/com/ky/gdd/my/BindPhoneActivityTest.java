/*
 * Checks phone binding for a third-party account and phone rebinding for a phone account under
 * Robolectric against the live server. Each test creates its account through api_base, using a
 * bare Activity's context and preferences, then opens the screen and compares the toast that each
 * submit raises. Fresh numbers keep the bound phone unused on every run.
 */
package com.ky.gdd.my;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.ky.gdd.R;
import com.ky.rest_api.api_base;
import com.ky.testing.Waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    /**
     * Makes "135" plus eight zero-padded digits of System.nanoTime. For example, a remainder of 42
     * gives 13500000042. The 135 prefix keeps these numbers apart from the 134, 136 and 137
     * numbers made in the other test classes.
     */
    private static String newPhone() {
        return String.format("135%08d", System.nanoTime() % 100000000L);
    }

    /**
     * Fills the phone and code fields, clears old toasts, taps submit and waits for the toast, so
     * the screen passed in must have all three ids.
     */
    private static String submit(Activity a, String tele, String code) {
        ((EditText) a.findViewById(R.id.ext_tele)).setText(tele);
        ((EditText) a.findViewById(R.id.ext_verificationcode)).setText(code);
        ShadowToast.reset();
        a.findViewById(R.id.btn_submit).performClick();
        Waiter.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void weChatUserBindsAPhoneUnderItsOwnLoginType() {
        Activity plain = Robolectric.buildActivity(Activity.class).create().get();
        SharedPreferences share = plain.getSharedPreferences("H3l0Lnxp", Context.MODE_PRIVATE);
        // Registers with login type 2 and a unique id from nanoTime, which logs that account in
        // for the bind screen to act on.
        assertEquals("0", api_base.base_otherloginreg(share, plain, "2", "WXOPENID" + System.nanoTime(), "微信用户", ""));

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        String tele = newPhone();
        // A malformed code is rejected with the code-error toast, and no bind takes place.
        assertEquals(bind.getString(R.string.toast_vc_error), submit(bind, tele, "000000x"));
        assertEquals(bind.getString(R.string.toast_bing_success), submit(bind, tele, api_base.base_getverifycode(tele)));
        // On success the screen returns result code 3, and the bound phone is saved under
        // bindtele.
        assertEquals(3, shadowOf(bind).getResultCode());
        assertEquals(tele, share.getString("bindtele", null));
    }

    @Test
    public void rebindingNeedsTheRightCodeAndAFreePhone() {
        // Registers and logs in a fresh phone account, then rebinds it to another fresh phone.
        Activity plain = Robolectric.buildActivity(Activity.class).create().get();
        SharedPreferences share = plain.getSharedPreferences("H3l0Lnxp", Context.MODE_PRIVATE);
        String tele = newPhone();
        assertEquals("0", api_base.base_register(share, plain, tele, "secret1", api_base.base_getverifycode(tele), ""));
        assertEquals("0", api_base.base_login(share, plain, tele, "secret1"));

        RebindPhoneActivity rebind = Robolectric.buildActivity(RebindPhoneActivity.class).setup().get();
        // With the password empty, submit stops at the password check whatever the phone and code
        // hold.
        assertEquals(rebind.getString(R.string.toast_rawpwd_empty), submit(rebind, "", ""));
        ((EditText) rebind.findViewById(R.id.ext_pwd)).setText("secret1");
        String other = newPhone();
        assertEquals(rebind.getString(R.string.toast_vc_error), submit(rebind, other, "000000x"));
        // 13800000001 belongs to an existing account, so even with its correct code the rebind is
        // refused as already bound.
        assertEquals(rebind.getString(R.string.toast_binged),
                submit(rebind, "13800000001", api_base.base_getverifycode("13800000001")));
        assertEquals(rebind.getString(R.string.toast_rebing_success), submit(rebind, other, api_base.base_getverifycode(other)));
        // The new phone now logs in with the unchanged password.
        assertEquals("0", api_base.base_login(share, plain, other, "secret1"));
    }
}
