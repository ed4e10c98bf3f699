/*
 * Robolectric tests of sign-in, registration with an SMS code, and password reset. The @Before
 * method clears app.user so that each test starts signed out. The tests observe the outcome
 * through app.user, the activity's captcha field, the latest toast, and whether the screen is
 * finishing.
 */
package com.ky.ddyg.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.model.Captcha;
import com.ky.ddyg.model.User;
import com.ky.testing.Waiter;
import com.ky.gdd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The shared application instance; its user field is the signed-in state the tests assert on.
     */
    private LocalApplication app;

    @Before
    public void signedOut() {
        app = LocalApplication.getInstance();
        app.user = null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills in the phone and password and clicks login. It takes the activity as a parameter so
     * the same screen can be tried several times in a row.
     */
    private static void login(Activity activity, String phone, String password) {
        type(activity, R.id.et_phone, phone);
        type(activity, R.id.et_password, password);
        activity.findViewById(R.id.ll_login).performClick();
    }

    @Test
    public void loginSavesTheUserOnlyWithTheRightPassword() {
        MyLoginActivity activity = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        // The empty password is rejected and its toast is checked without any wait, so the check
        // happens before any request.
        login(activity, "13800000001", "");
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());

        login(activity, "13800000001", "654321");
        // The toast for a wrong password only appears after waiting, and afterwards app.user is
        // still null and the screen stays open.
        Waiter.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(app.user);
        assertFalse(activity.isFinishing());

        login(activity, "13800000001", "123456");
        // The right password finishes the screen, and the stored user then carries this phone as
        // its username and a filled-in true name.
        Waiter.until(activity::isFinishing);
        assertEquals("13800000001", app.user.getUsername());
        assertEquals("张工", app.user.getTruename());
    }

    @Test
    public void registeringChecksTheSmsCodeThenSignsIn() {
        User stored = new User();
        stored.setUsername("13800000001");
        // A user with this phone is stored before the screen opens. Later, even with a valid code,
        // the confirm click is refused with a toast naming this phone.
        app.saveUser(stored);
        MyRegisterActivity activity = Robolectric.buildActivity(MyRegisterActivity.class).setup().get();
        type(activity, R.id.et_phone, "13800000001");
        type(activity, R.id.et_password, "abcdef");
        type(activity, R.id.et_confirm_password, "abcdef");
        type(activity, R.id.et_captcha, "123456");
        activity.findViewById(R.id.ll_confirm).performClick();
        // Before any code has been requested, confirm gives the wrong-code toast even though every
        // field is filled.
        assertEquals("no code asked for yet", "验证码不正确", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_get_captcha).performClick();
        // The code request sets activity.captcha, and the test copies its check code into the
        // field.
        Waiter.until(() -> activity.captcha != null);
        Captcha first = activity.captcha;
        type(activity, R.id.et_captcha, first.getCheckCode());
        activity.findViewById(R.id.ll_confirm).performClick();
        assertEquals("该用户13800000001已被注册", ShadowToast.getTextOfLatestToast());

        // The phone corrected: the code sent to the first phone does not serve it, a new one does.
        type(activity, R.id.et_phone, "13900000009");
        activity.findViewById(R.id.ll_confirm).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_get_captcha).performClick();
        // Compared by reference with the first captcha, so the wait only ends when a new object
        // arrives.
        Waiter.until(() -> activity.captcha != first);
        // The "x" prefix makes the code one character too long, so only an exact match is
        // accepted.
        type(activity, R.id.et_captcha, "x" + activity.captcha.getCheckCode());
        activity.findViewById(R.id.ll_confirm).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_captcha, activity.captcha.getCheckCode());
        activity.findViewById(R.id.ll_confirm).performClick();
        // With the new phone and its exact code, registration finishes the screen and signs in as
        // that phone.
        Waiter.until(activity::isFinishing);
        assertEquals("13900000009", app.user.getUsername());
    }

    @Test
    public void aForgottenPasswordIsResetAfterTheSmsCode() {
        MyForgetPasswordActivity forget = Robolectric.buildActivity(MyForgetPasswordActivity.class).setup().get();
        type(forget, R.id.et_phone, "13800000002");
        forget.findViewById(R.id.ll_get_captcha).performClick();
        // A code typed before the requested one arrives must be refused; this is checked with no
        // wait.
        type(forget, R.id.et_captcha, "000000");
        forget.findViewById(R.id.ll_next).performClick();
        assertEquals("the code has not come yet", "验证码错误", ShadowToast.getTextOfLatestToast());
        Waiter.until(() -> forget.captcha.getCheckCode() != null);
        // Chooses a wrong value whatever code came back: 111111 if the code is 000000, otherwise
        // 000000.
        type(forget, R.id.et_captcha, "000000".equals(forget.captcha.getCheckCode()) ? "111111" : "000000");
        forget.findViewById(R.id.ll_next).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_captcha, forget.captcha.getCheckCode());
        // The code is right but the phone differs from the one the code was requested for.
        type(forget, R.id.et_phone, "13800000003");
        // The previous toast has the same text, so it is cleared and the assertion can only pass
        // if this click shows a new toast.
        ShadowToast.reset();
        forget.findViewById(R.id.ll_next).performClick();
        assertEquals("the code went to another phone", "验证码错误", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_phone, "13800000002");
        forget.findViewById(R.id.ll_next).performClick();
        // The right phone and code start the next screen, with the phone as a string extra.
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals("13800000002", next.getStringExtra("phone"));

        // The started intent is passed on unchanged, so the reset screen gets the phone it was
        // sent.
        MyPasswordResetActivity reset = Robolectric.buildActivity(MyPasswordResetActivity.class, next).setup().get();
        type(reset, R.id.et_password, "abcdef");
        // This differs from the password only in the last character, which must be enough to
        // refuse it.
        type(reset, R.id.et_confirm_password, "abcdeg");
        reset.findViewById(R.id.ll_confirm).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_confirm_password, "abcdef");
        reset.findViewById(R.id.ll_confirm).performClick();
        Waiter.until(reset::isFinishing);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
    }
}
