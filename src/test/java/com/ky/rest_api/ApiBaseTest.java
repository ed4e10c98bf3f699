package com.ky.rest_api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ky.bean.RegionBean;
import com.ky.bean.UpdateBean;
import com.ky.utils.ApplicationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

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
    public void loginSucceedsOnlyWithTheRightPassword() {
        assertEquals("-2", api_base.base_login(share, activity, "13800000001", "654321"));
        assertNull(ApplicationUtil.getUserInfo(activity));
        assertEquals("20004", api_base.base_login(share, activity, "13999999999", "123456"));

        assertEquals("0", api_base.base_login(share, activity, "13800000001", "123456"));
        assertEquals("13800000001", ApplicationUtil.getUserInfo(activity).getTele());
        assertEquals("e10adc3949ba59abbe56e057f20f883e", share.getString("pwd", null));
    }

    @Test
    public void checkupdateAndGetregionHandBackTheirLists() {
        assertEquals("0", api_base.base_checkupdate(activity, "1"));
        List<UpdateBean> updates = ApplicationUtil.getUpdatelistInfo(activity);
        assertEquals(3, updates.get(0).getNowver().split("@").length);
        assertFalse(ApplicationUtil.getAdlistInfo(activity).isEmpty());

        List<RegionBean> regions = api_filter.base_getregion("1");
        assertFalse(regions.isEmpty());
        assertEquals("0", regions.get(0).getParentid());
    }

    @Test
    public void registeringTakesTheIssuedCodeOnceAndThenLogsIn() {
        String tele = String.format("139%08d", System.nanoTime() % 100000000L);
        String code = api_base.base_getverifycode(tele);
        assertEquals("-2", api_base.base_register(share, activity, tele, "secret1", "000000".equals(code) ? "111111" : "000000", ""));
        assertEquals("20003", api_base.base_register(share, activity, tele, "secret1", code, "13999999999"));
        assertEquals("0", api_base.base_register(share, activity, tele, "secret1", code, ""));
        assertEquals("20001", api_base.base_register(share, activity, tele, "secret1", api_base.base_getverifycode(tele), ""));
        assertEquals("0", api_base.base_login(share, activity, tele, "secret1"));
    }
}
