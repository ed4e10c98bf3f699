/*
 * Checks each way into the login screen. The login helper enters a phone and password, clears old
 * toasts, presses login and returns the text of the next toast, so one test can walk every error
 * before the sign-in that sets result 6 and closes the screen. The QQ and WeChat tests pass their
 * account id or code through system properties; tearDown clears these along with the https proxy,
 * so none of them leaks into later tests. The two WeChat failures differ in where the chain
 * breaks: either the https calls cannot connect at all, or a shadowed ApplicationUtil.httpGet
 * gives the token but no user info.
 */
package com.ky.gdd.login;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ky.gdd.R;
import com.ky.gdd.wxapi.WXEntryActivity;
import com.ky.testing.Waiter;
import com.ky.utils.ApplicationUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("qq.openid");
        System.clearProperty("wx.code");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    private static String login(LoginActivity login, String tele, String pwd) {
        ((EditText) login.findViewById(R.id.ext_tele)).setText(tele);
        ((EditText) login.findViewById(R.id.ext_pwd)).setText(pwd);
        // Reset first, so the wait ends only on the toast this click raises.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        Waiter.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phoneLoginShowsEachErrorThenSignsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each call changes one thing from the good pair 13800000001 and 123456: an empty phone,
        // an empty password, a wrong password, a banned account, then an unknown number; the last
        // call uses the good pair.
        assertEquals(login.getString(R.string.toast_tele_empty), login(login, "", "123456"));
        assertEquals(login.getString(R.string.toast_pwd_empty), login(login, "13800000001", ""));
        assertEquals(login.getString(R.string.toast_login_fail), login(login, "13800000001", "654321"));
        assertEquals(login.getString(R.string.toast_Account_IsBan), login(login, "13800000002", "123456"));
        assertEquals(login.getString(R.string.toast_login_USER_NotFound), login(login, "13811112222", "123456"));
        assertEquals(login.getString(R.string.toast_login_success), login(login, "13800000001", "123456"));
        // 6 is the result code the web screens wait for after a sign-in.
        assertEquals(6, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void qqLoginRegistersTheAccount() {
        // The nanoTime suffix makes each run's QQ id new, so the login meets an account it must
        // register.
        System.setProperty("qq.openid", "QQOPENID" + System.nanoTime());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_QQ).performClick();
        Waiter.until(login::isFinishing);
        assertEquals(login.getString(R.string.toast_login_success), ShadowToast.getTextOfLatestToast());
        // A QQ sign-in stores logintype "1" in the app's preferences.
        assertEquals("1", login.getSharedPreferences("H3l0Lnxp", Context.MODE_PRIVATE).getString("logintype", null));
    }

    @Test
    public void weChatLoginFailsPlainlyWithoutWeChatsServer() {
        // The WeChat callback screen is expected to hand this code on to LoginActivity.WX_CODE, as
        // asserted below.
        System.setProperty("wx.code", "CODE1");
        // WeChat's https calls go to a proxy that is not there: they fail here as without a network
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_WX).performClick();
        // Pressing the WeChat button starts WXEntryActivity; building that screen from this intent
        // plays the callback that carries the code.
        Intent callback = shadowOf(login).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), callback.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, callback).setup();
        assertEquals("CODE1", LoginActivity.WX_CODE);
        // When the server cannot be reached, the flow ends in the service-busy toast and the login
        // screen stays open.
        Waiter.until(() -> login.getString(R.string.toast_service_busy).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.isFinishing());
    }

    /**
     * ApplicationUtil's package must be instrumented for the TokenButNoUserInfo shadow to take
     * over its httpGet.
     */
    @Test
    @Config(instrumentedPackages = "com.ky.utils", shadows = LoginActivityTest.TokenButNoUserInfo.class)
    public void weChatLoginFailsPlainlyWhenItsUserInfoDoesNotCome() {
        System.setProperty("wx.code", "CODE2");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_WX).performClick();
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        Waiter.until(() -> login.getString(R.string.toast_service_busy).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.isFinishing());
    }

    /** WeChat's server gives the token, then no user info. */
    @Implements(ApplicationUtil.class)
    public static class TokenButNoUserInfo {
        @Implementation
        protected static byte[] httpGet(String url) {
            // Any URL with /access_token? gets a token and an openid; every other request, the
            // user info one included, gets null.
            return url.contains("/access_token?") ? "{\"access_token\":\"T\",\"openid\":\"O\"}".getBytes() : null;
        }
    }
}
