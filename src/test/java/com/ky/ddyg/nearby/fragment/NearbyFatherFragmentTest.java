/*
 * Tests the nearby screen's fragment, which finds the user's location, turns it into an address,
 * lists nearby workers and jobs from the server and shows jobs on a web map. Tests pass
 * coordinates and an address in through amap.* system properties. signedInWithGps signs in a user
 * and enables GPS, and noFix clears the properties and the static MyApplication.location, so no
 * fix leaks between tests. Cases cover a normal run with the map bridge and range menu, an area
 * with no workers, a geocode result without an address, a recent saved location used without
 * locating, and failures that must close the loading dialog.
 */
package com.ky.ddyg.nearby.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ky.application.MyApplication;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.activity.IndexFindWorkDetailsActivity;
import com.ky.ddyg.index.model.Work;
import com.ky.ddyg.model.Address;
import com.ky.ddyg.model.User;
import com.ky.gdd.R;
import com.ky.testing.NoNetwork;
import com.ky.testing.Waiter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearbyFatherFragmentTest {

    /**
     * Both are set by open or by the test body before use, and each test builds its own pair.
     */
    private FragmentActivity activity;
    private NearbyFatherFragment father;

    @Before
    public void signedInWithGps() {
        User user = new User();
        user.setUsername("13800000001");
        // The user is assigned straight to the app field, and GPS is enabled, before any fragment
        // exists.
        LocalApplication.getInstance().user = user;
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        System.setProperty("amap.address", "东莞市长安镇");
    }

    @After
    public void noFix() {
        // Clears the coordinates and the cached location so a fix from one test cannot carry into
        // the next.
        System.clearProperty("amap.latitude");
        MyApplication.location = null;
        System.clearProperty("amap.longitude");
        System.clearProperty("amap.address");
    }

    /**
     * Sets the coordinates before the fragment is added, so they are in place when it starts.
     */
    private void open(String lat, String lng) {
        System.setProperty("amap.latitude", lat);
        System.setProperty("amap.longitude", lng);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        father = new NearbyFatherFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, father).commitNow();
    }

    @Test
    public void locatesThenListsNearbyWorkersAndJobsAndTheMapOpensAJob() throws Exception {
        open("22.81", "113.80");
        // At 22.81, 113.80 one worker is listed, and the address stored is the amap.address value
        // followed by "附近".
        Waiter.until(() -> father.allWorkerFragment.workerList != null && father.allWorkerFragment.workerList.size() == 1);
        assertEquals("王五", father.allWorkerFragment.workerList.get(0).getTrueName());
        assertEquals("东莞市长安镇附近", LocalApplication.getInstance().address.getAddress());

        // Clicking the job tab loads the job list, which holds the single job "101".
        activity.findViewById(R.id.ll_nearby_job).performClick();
        Waiter.until(() -> father.allWorkFragment.workList != null && father.allWorkFragment.workList.size() == 1);
        assertEquals("101", father.allWorkFragment.workList.get(0).getItemid());

        // The title's right item opens the map fragment. Its URL carries the username, range
        // 10000, the latitude under "lantitude", and the longitude as 113.8, the double's printed
        // form.
        father.titleBar.getTitleRight().performClick();
        Waiter.until(() -> father.mapFragment.getView() != null);
        WebView web = (WebView) father.mapFragment.getView().findViewById(R.id.mWebView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://www.site.example/job/j_map.php?username=13800000001&range=10000&lantitude=22.81&longitude=113.8", url);
        // The served map page must contain the bridge call for job 101.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("window.app_js.onClickToApp('101')"));
        }
        // A link to another host opens outside the app, not in the view that holds app_js.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.other.example/a.html"));
        // The override starts an intent whose data is the other address, and the web view keeps
        // its last URL.
        assertEquals("http://www.other.example/a.html", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("app_js");
        // Calling the bridge with "101" starts the job detail with a Work whose itemid is "101".
        bridge.getClass().getMethod("onClickToApp", String.class).invoke(bridge, "101");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndexFindWorkDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", ((Work) detail.getBundleExtra("value").getSerializable("work")).getItemid());

        // The range menu reloads the map page with the chosen range.
        father.titleBar.getBtnRight().performClick();
        // The range menu is the latest popup window, and its option tagged "3000" is clicked.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewWithTag("3000").performClick();
        Waiter.until(() -> shadowOf(web).getLastLoadedUrl().contains("range=3000"));
    }

    @Test
    public void noWorkerInRangeShowsTheEmptyView() {
        // 39.90, 116.40 has no workers. The list ends up hidden with an empty workerList, and no
        // view with the id vs_list_view_empty_data remains in the hierarchy.
        open("39.90", "116.40");
        Waiter.until(() -> activity.findViewById(R.id.mListView) != null
                && activity.findViewById(R.id.mListView).getVisibility() == View.GONE);
        assertEquals(0, father.allWorkerFragment.workerList.size());
        assertEquals(null, activity.findViewById(R.id.vs_list_view_empty_data));
    }

    @Test
    public void aGeocodeWithoutAnAddressAndNothingSavedKeepsLocating() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        father = new NearbyFatherFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, father).commitNow();
        // A geocode result with a null address and code 0 arrives before any fix. The fragment
        // must keep locating, so the later manual fix still ends with the address set.
        father.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(null)), 0);
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(22.81);
        fix.setLongitude(113.80);
        father.onLocationChanged(fix);
        Waiter.until(() -> "东莞市长安镇附近".equals(LocalApplication.getInstance().address.getAddress()));
    }

    @Test
    public void aLocationSavedWithinThirtyDaysIsUsedWithoutLocating() throws Exception {
        Address saved = new Address();
        saved.setUsername("13800000001");
        saved.setLat(22.81);
        saved.setLng(113.80);
        saved.setAddress("长安镇附近");
        // 29 days is 29*24*3600*1000 = 2,505,600,000 ms. That is above int's 2,147,483,647, which
        // is why the long literal 29L is needed.
        saved.setUpdateDate(new Date(System.currentTimeMillis() - 29L * 24 * 3600 * 1000));
        LocalApplication.getInstance().dbUtils.saveOrUpdate(saved);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        father = new NearbyFatherFragment();
        // No coordinate properties are set here, so the workers can only come from the saved row.
        // Its address text is used as stored, without "附近" added.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, father).commitNow();
        Waiter.until(() -> father.allWorkerFragment.workerList != null && father.allWorkerFragment.workerList.size() == 1);
        assertEquals("长安镇附近", LocalApplication.getInstance().address.getAddress());
    }

    @Test
    public void failedLoadsCloseTheLoadingDialog() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        father = new NearbyFatherFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, father).commitNow();
        // Opening the map before any fix shows the toast "请重新定位", and the loading dialog must be
        // closed.
        father.titleBar.getTitleRight().performClick();
        Waiter.until(() -> father.mapFragment.getView() != null);
        assertEquals("请重新定位", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // NoNetwork is closed by try-with-resources. Inside it, both lists must still end non-null
        // with the loading dialog closed after the failed requests.
        try (NoNetwork off = new NoNetwork()) {
            open("22.81", "113.80");
            Waiter.until(() -> father.allWorkerFragment.workerList != null && !ShadowDialog.getLatestDialog().isShowing());
            activity.findViewById(R.id.ll_nearby_job).performClick();
            Waiter.until(() -> father.allWorkFragment.workList != null && !ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
