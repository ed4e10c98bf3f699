/*
 * Runs the older API's sign-up flow end to end under Robolectric. One phone number gets a wrong
 * code, then a rejected referrer, then a success, then a repeat sign-up, and finally a login.
 */
package com.ky.rest_api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiBaseTest {
    private Activity activity;
    private SharedPreferences share;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        share = activity.getSharedPreferences("H3l0Lnxp", Context.MODE_PRIVATE);
    }

    @Test
    public void registeringTakesTheIssuedCodeOnceAndThenLogsIn() {
        // "139" plus the last eight digits of nanoTime, zero padded (for example, ...00012345
        // gives 13900012345), so repeated runs rarely reuse a number.
        String tele = String.format("139%08d", System.nanoTime() % 100000000L);
        String code = api_base.base_getverifycode(tele);
        // Picks whichever six-digit code differs from the issued one, so the reply is for a
        // mismatched code.
        assertEquals("-2", api_base.base_register(share, activity, tele, "secret1", "000000".equals(code) ? "111111" : "000000", ""));
        // The reply here is refused, yet the same code still succeeds on the next line.
        assertEquals("20003", api_base.base_register(share, activity, tele, "secret1", code, "13999999999"));
        assertEquals("0", api_base.base_register(share, activity, tele, "secret1", code, ""));
        // A second sign-up of the now registered number, with a newly issued code.
        assertEquals("20001", api_base.base_register(share, activity, tele, "secret1", api_base.base_getverifycode(tele), ""));
        assertEquals("0", api_base.base_login(share, activity, tele, "secret1"));
    }
}
