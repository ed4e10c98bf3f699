/*
 * Runs the splash screen under Robolectric against the live server for three start-up states, each
 * set up in the shared preferences and the application object. The states are a first start with
 * saved phone credentials, later starts with or without a saved third-party account, and a start
 * whose region download fails. Each run must last at least two seconds and returns the intent of
 * the screen it opens. The regionver preference shows whether newer region data was fetched; it
 * reads as 1 while nothing has been stored.
 */
package com.ky.gdd.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ky.application.MyApplication;
import com.ky.bean.UpdateBean;
import com.ky.gdd.R;
import com.ky.gdd.login.WhatsnewActivity;
import com.ky.testing.NoNetwork;
import com.ky.testing.Waiter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppstartActivityTest {
    private MyApplication app;
    private SharedPreferences share;
    private ShadowApplication shadowApp;

    /**
     * Reads the running application and its preferences again for each test. The preferences file
     * name has to match the one the app writes, or the seeded values would never reach the splash.
     */
    @Before
    public void setUp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        share = app.getSharedPreferences("H3l0Lnxp", Context.MODE_PRIVATE);
        shadowApp = shadowOf(app);
    }

    /** Runs the splash until it opens its next screen. */
    private Intent splash() {
        // Time is taken before setup, so the minimum display time is measured from the splash's
        // creation.
        long start = System.currentTimeMillis();
        AppstartActivity splash = Robolectric.buildActivity(AppstartActivity.class).setup().get();
        // The splash finishes itself once it has moved on, so the test waits on that.
        Waiter.until(splash::isFinishing);
        assertTrue("shown at least 2 s", System.currentTimeMillis() - start >= 2000);
        return shadowApp.getNextStartedActivity();
    }

    @Test
    public void firstStartLogsInAgainUpdatesTheRegionsAndShowsWhatsnew() {
        // Saved phone credentials without an isFirstRun entry make this a first start, and the
        // splash logs in again with them.
        share.edit().putString("tele", "13800000001").putString("pwd", "e10adc3949ba59abbe56e057f20f883e").commit();
        assertEquals(WhatsnewActivity.class.getName(), splash().getComponent().getClassName());
        // The repeated login filled userInfo with the account named u1.
        assertEquals("u1", app.userInfo.getUsername());
        // the shipped database (version 1) lacks the districts that the server's version 2 adds
        assertEquals(2, share.getInt("regionver", 1));
        assertTrue(app.regionList.stream().anyMatch(r -> r.getRegionname().equals("长安镇")));

        // The whatsnew screen is opened directly, and its start button leads on to the main
        // screen.
        WhatsnewActivity whatsnew = Robolectric.buildActivity(WhatsnewActivity.class).setup().get();
        whatsnew.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity2.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartsUseTheSavedOtherLoginOrJustCheckForUpdates() {
        // With isFirstRun set to false, a saved account id and logintype 1, the splash logs in
        // through the saved third-party account instead of phone and password.
        share.edit().putBoolean("isFirstRun", false).putString("account", "QQOPENID0000000000000000000000003")
                .putString("logintype", "1").commit();
        assertEquals(MainActivity2.class.getName(), splash().getComponent().getClassName());
        assertEquals("u3", app.userInfo.getUsername());

        // With the account removed and userInfo cleared, the start only checks for updates. No one
        // is logged in, and the update list gets filled.
        share.edit().remove("account").commit();
        app.userInfo = null;
        assertEquals(MainActivity2.class.getName(), splash().getComponent().getClassName());
        assertNull(app.userInfo);
        // The update list holds the 13 entries the test server returns.
        assertEquals(13, app.updatelist.size());
    }

    @Test
    public void regionsThatFailToDownloadAreFetchedAtTheNextStart() {
        share.edit().putBoolean("isFirstRun", false).commit();
        UpdateBean regions = new UpdateBean(); // as an earlier start left it: region data version 2
        regions.setCvid("4");
        regions.setNowver("2");
        // The update list from an earlier start announces region version 2 under cvid 4, while the
        // stored regionver still reads as 1.
        app.updatelist = List.of(regions);
        try (NoNetwork off = new NoNetwork()) { // the network is gone
            // Try-with-resources closes the NoNetwork scope, so the second splash runs with the
            // network back.
            splash();
        }
        // The failed download leaves regionver unchanged, so the next start still sees the newer
        // version as missing.
        assertEquals(1, share.getInt("regionver", 1));
        splash();
        // With the network back, the same start downloads version 2 and records it.
        assertEquals(2, share.getInt("regionver", 1));
    }
}
