/*
 * Drives the registration screen, the two forgot-password screens and the terms link under
 * Robolectric against the server behind api_base, comparing the toast each button raises with the
 * expected string resource. Each run registers a fresh phone number and fetches its SMS code
 * through api_base.base_getverifycode, then types that code in as a user would. Every tap clears
 * the recorded toasts first, so only the toast caused by that tap is read. The code requests start
 * countdowns, which end when the activity controllers are destroyed at the end.
 */
package com.ky.gdd.login;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ky.application.MyApplication;
import com.ky.gdd.R;
import com.ky.gdd.index.F_WebActivity1;
import com.ky.rest_api.api_base;
import com.ky.testing.Waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Builds an 11-digit number from "137" and the last eight decimal digits of System.nanoTime,
     * zero-padded, so each run registers a phone the server has not seen. For example, a nanoTime
     * ending in 100000123 leaves a remainder of 123 and gives 13700000123.
     */
    private static String newPhone() {
        return String.format("137%08d", System.nanoTime() % 100000000L);
    }

    /**
     * Sets the text of the EditText with the given id. The cast throws ClassCastException if the
     * id belongs to another kind of view.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the view and waits for the toast it leads to. */
    private static String tap(android.app.Activity a, int id) {
        // Clears the recorded toasts so a toast left over from an earlier tap cannot satisfy the
        // wait below.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // The click may answer only after a network call, so the test waits here until some toast
        // has appeared.
        Waiter.until(() -> ShadowToast.getLatestToast() != null);
        // If one tap raises several toasts, only the newest one is compared.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Steps through the checks in order: no phone, first code request, a repeat request within the
     * minute, no code, no password, a phone already in use, terms not accepted, and finally
     * success.
     */
    @Test
    public void registersWithTheTextedCodeOnlyOnceAMinuteAndNotAUsedPhone() {
        // The login screen is opened first only so the test can check that a successful
        // registration finishes it too.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        // No phone has been typed yet, so the code button answers with the empty-phone toast.
        assertEquals(register.getString(R.string.toast_tele_empty), tap(register, R.id.btn_verificationcode));
        String tele = newPhone();
        type(register, R.id.ext_tele, tele);
        // A fresh number gets a code, and this also starts the once-a-minute limit that the repeat
        // request below runs into.
        assertEquals(register.getString(R.string.toast_vc_success), tap(register, R.id.btn_verificationcode));
        assertFalse(MyApplication.instance.isSendVC);
        // An immediate second request is refused. Only the start of the text is compared, so any
        // wording that follows it does not affect the check.
        assertTrue(tap(register, R.id.btn_verificationcode).startsWith("验证码获取太过频繁"));

        // The phone is filled but the code field is still empty, so the code check fails first.
        assertEquals(register.getString(R.string.toast_vc_empty), tap(register, R.id.btn_register));
        // 13800000001 is an account that already exists, which is how the test reaches the
        // duplicate-phone answer. Its real code is fetched so the code check passes.
        type(register, R.id.ext_tele, "13800000001");
        type(register, R.id.ext_verificationcode, api_base.base_getverifycode("13800000001"));
        // With the phone and code valid, the empty password is the next thing rejected.
        assertEquals(register.getString(R.string.toast_pwd_empty), tap(register, R.id.btn_register));
        type(register, R.id.ext_pwd, "pass99");
        type(register, R.id.ext_pwdconfirm, "pass99");
        // Once the passwords match, the server's answer decides, and it reports the phone as
        // already registered.
        assertEquals(register.getString(R.string.toast_register_repeat), tap(register, R.id.btn_register));

        type(register, R.id.ext_tele, tele);
        type(register, R.id.ext_verificationcode, api_base.base_getverifycode(tele)); // the code the SMS brings
        // The terms tick starts out accepted. This first tap clears it, so registration is
        // refused.
        register.findViewById(R.id.img_tick).performClick();
        assertEquals(register.getString(R.string.toast_tick_select), tap(register, R.id.btn_register));
        // Tapping again accepts the terms once more.
        register.findViewById(R.id.img_tick).performClick();
        assertEquals(register.getString(R.string.toast_register_success), tap(register, R.id.btn_register));
        // Success finishes both this screen and the login screen opened at the start.
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
        controller.pause().stop().destroy(); // ends the countdown
    }

    @Test
    public void termsOpenInTheWebScreen() {
        // Tapping the terms text opens the web screen for a result and passes the terms page
        // address in the tourl extra.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.txt_tick).performClick();
        Intent terms = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(F_WebActivity1.class.getName(), terms.getComponent().getClassName());
        assertEquals("http://www.terms-site.example/New/ServiceTerms", terms.getStringExtra("tourl"));
    }

    /**
     * Registers a fresh account directly through api_base, resets its password through the two
     * forgot-password screens, and then logs in with the new password.
     */
    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() {
        String tele = newPhone();
        // A bare Activity supplies the Context and the preferences file that the api_base helpers
        // take.
        android.app.Activity plain = Robolectric.buildActivity(android.app.Activity.class).create().get();
        android.content.SharedPreferences share = plain.getSharedPreferences("H3l0Lnxp", Context.MODE_PRIVATE);
        // Every api_base call in these tests is treated as successful when it returns "0". The
        // last argument is passed empty.
        assertEquals("0", api_base.base_register(share, plain, tele, "oldpwd1", api_base.base_getverifycode(tele), ""));

        ActivityController<ForgetpwdActivity> controller = Robolectric.buildActivity(ForgetpwdActivity.class).setup();
        ForgetpwdActivity forget = controller.get();
        type(forget, R.id.ext_tele, tele);
        // Requesting a code here starts this screen's countdown, so its controller is kept and
        // destroyed at the end.
        assertEquals(forget.getString(R.string.toast_vc_success), tap(forget, R.id.btn_verificationcode));
        type(forget, R.id.ext_verificationcode, api_base.base_getverifycode(tele));
        // With the phone and code filled, the next-step button starts the confirm screen instead
        // of showing a toast, so the test checks the started intent.
        forget.findViewById(R.id.btn_nextstep).performClick();
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(ForgetpwdConfirmActivity.class.getName(), next.getComponent().getClassName());

        // The confirm screen is built from that same intent, so any extras the forget screen put
        // into it reach the confirm screen.
        ForgetpwdConfirmActivity confirm = Robolectric.buildActivity(ForgetpwdConfirmActivity.class, next).setup().get();
        type(confirm, R.id.ext_pwd, "newpwd1");
        type(confirm, R.id.ext_pwdconfirm, "newpwd2");
        // Different entries in the two password fields are rejected with the mismatch toast.
        assertEquals(confirm.getString(R.string.toast_pwd_different), tap(confirm, R.id.btn_confirm));
        type(confirm, R.id.ext_pwdconfirm, "newpwd1");
        assertEquals(confirm.getString(R.string.toast_pwdupdate_success), tap(confirm, R.id.btn_confirm));
        // A successful reset also finishes the forget screen, which is still open under the
        // confirm screen.
        assertTrue(forget.isFinishing());
        controller.pause().stop().destroy(); // ends the countdown
        // Logging in through the API with the new password shows that the server stored it.
        assertEquals("0", api_base.base_login(share, plain, tele, "newpwd1"));
    }
}
