/*
 * Covers the remaining screen versions, each in its own test. Web screens two to five must show
 * the title extra and load the page with the signed-in user's token added as key. The third home
 * page is hosted in a bare FragmentActivity; its city label, tile links and city list come from
 * the server's served-city list, the cached regions and the location fix in
 * MyApplication.location. The tab frame and the nearby screen are checked only for tab selection
 * and their title bar.
 */
package com.ky.gdd.index;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ky.application.MyApplication;
import com.ky.bean.RegionBean;
import com.ky.bean.UserInfo;
import com.ky.gdd.R;
import com.ky.gdd.main.MainFragment;
import com.ky.gdd.nearby.NearbyActivity;
import com.ky.testing.Pull;
import com.ky.rest_api.api_base;
import com.ky.rest_api.api_filter;
import com.ky.testing.Waiter;
import com.ky.utils.ApplicationUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other versions of screens the program holds: web pages 2-5, the third home page, the tab frame, nearby. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {

    @After
    public void tearDown() {
        // MyApplication.location is static and outlives a test, so the fix set in a test is
        // cleared after each one.
        MyApplication.location = null;
    }

    @Test
    public void webScreensLoadTheirPageWithTheUsersKey() {
        UserInfo user = Pull.login();
        // The first web screen is left out here; its key handling is tested in F_WebActivity1Test.
        Class<?>[] screens = {F_WebActivity2.class, F_WebActivity3.class, F_WebActivity4.class, F_WebActivity5.class};
        for (Class<?> screen : screens) {
            Intent intent = new Intent().putExtra("title", "关于我们").putExtra("tourl", "http://www.homeservice.example/New/AboutUs");
            Activity web = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            assertEquals("关于我们", ((TextView) web.findViewById(R.id.txt_title)).getText().toString());
            // The page URL has no query, so the key is added as ?key= followed by the token; a URL
            // that already has a query gets &key= instead, as F_WebActivity1Test checks with ?t=3.
            assertEquals("http://www.homeservice.example/New/AboutUs?key=" + user.getToken(),
                    shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so getView is not null when the caller reads
        // it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void thirdHomePageOpensTilesForTheServedCityOfTheFixAndListsItsCities() {
        Activity app = Robolectric.buildActivity(Activity.class).create().get();
        api_base.base_checkupdate(app, "1"); // the server's update list, whose entry 12 names the served cities
        ApplicationUtil.saveRegionListInfo(app, api_filter.base_getregion("0")); // as the splash caches them
        // Only the city of the fix is set; the home page reads the fix from
        // MyApplication.location.
        AMapLocation fix = new AMapLocation("test");
        fix.setCity("广州市");
        MyApplication.location = fix;

        FirstpageFragment3 home = new FirstpageFragment3();
        FragmentActivity host = host(home);
        // The fix's city 广州市 is shown as 广州.
        assertEquals("广州", ((TextView) home.getView().findViewById(R.id.txt_location)).getText().toString());
        home.getView().findViewById(R.id.rl_1).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(F_WebActivity1.class.getName(), page.getComponent().getClassName());
        // The tile for the served city opens this URL in the first web screen.
        assertEquals("http://www.app-host.example/New/WorkerSupermarket?245", page.getStringExtra("tourl"));

        Waiter.until(() -> true);
        home.getView().findViewById(R.id.ll_location).performClick();
        ListView cities = home.getView().findViewById(R.id.list_one);
        // The city list holds three entries, with the fix's city first.
        assertEquals(3, cities.getAdapter().getCount());
        assertEquals("广州市", ((RegionBean) cities.getAdapter().getItem(0)).getRegionname());
    }

    @Test
    public void thirdHomePageTakesAFixWithoutACityNameAsAnUnservedCity() {
        api_base.base_checkupdate(Robolectric.buildActivity(Activity.class).create().get(), "1");
        AMapLocation fix = new AMapLocation("test");
        fix.setCity("");
        MyApplication.location = fix;
        FirstpageFragment3 home = new FirstpageFragment3();
        host(home);
        // A fix with an empty city is shown as 东莞, the label the test name gives to a city the
        // server does not serve.
        assertEquals("东莞", ((TextView) home.getView().findViewById(R.id.txt_location)).getText().toString());
    }

    @Test
    public void tabFrameSwitchesBetweenItsTabs() {
        MainFragment frame = new MainFragment();
        host(frame);
        View nearby = frame.getView().findViewById(R.id.ib_nearby);
        // Choosing the nearby tab selects its icon and clears the home icon; choosing my then
        // moves the selection again, so of the icons checked only the chosen tab's is selected.
        frame.getView().findViewById(R.id.re_nearby).performClick();
        assertTrue(nearby.isSelected());
        assertFalse(frame.getView().findViewById(R.id.ib_firstpage).isSelected());
        View my = frame.getView().findViewById(R.id.ib_my);
        assertFalse(my.isSelected());
        frame.getView().findViewById(R.id.re_my).performClick();
        assertTrue(my.isSelected());
        assertFalse(nearby.isSelected());
    }

    @Test
    public void nearbyScreenShowsItsTitle() {
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        assertEquals(nearby.getString(R.string.title_activity_Nearby), ((TextView) nearby.findViewById(R.id.txt_title)).getText().toString());
        // The nearby screen shows its title and hides the back arrow.
        assertEquals(View.GONE, nearby.findViewById(R.id.img_back).getVisibility());
    }
}
