/*
 * Checks the map on the nearby tab under Robolectric. The location fix comes from the
 * amap.latitude and amap.longitude system properties, and the map is expected to mark the projects
 * the server lists near that fix plus the user's own position. Markers are read back as the map
 * view's children, and tapping a marker adds its info window after them. Opening a project page
 * requires a login first. tearDown clears both properties and MyApplication.location so that a fix
 * cannot carry over into the next test.
 */
package com.ky.gdd.nearby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.ky.application.MyApplication;
import com.ky.gdd.R;
import com.ky.gdd.index.F_WebActivity1;
import com.ky.gdd.login.LoginActivity;
import com.ky.gdd.main.MainActivity2;
import com.ky.rest_api.api_base;
import com.ky.testing.Waiter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearbyFragment1Test {

    @After
    public void tearDown() {
        System.clearProperty("amap.latitude");
        System.clearProperty("amap.longitude");
        MyApplication.location = null; // the fix is kept in a static field
    }

    @Test
    public void projectsNearTheFixAreMarkedAndOpenTheirPageAfterLogin() {
        // Coordinates close to the listed projects, so that two of them fall within range.
        System.setProperty("amap.latitude", "23.0040");
        System.setProperty("amap.longitude", "113.7530");
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        main.findViewById(R.id.re_nearby).performClick();
        MapView map = main.findViewById(R.id.mapView);
        // Three markers means two projects plus the user's own position.
        Waiter.until(() -> map.getMap().getMapScreenMarkers().size() == 3);
        // the project 50 km away is left out; the own position comes last
        TextView project = (TextView) map.getChildAt(0);
        // Each marker appears as a TextView child of the map view, in marker order, with the
        // project name as its text.
        assertEquals("长安镇锦绣花园装修", project.getText().toString());
        assertEquals("我的位置", ((TextView) map.getChildAt(2)).getText().toString());

        map.getChildAt(1).performClick(); // a project that names no model
        // Tapping a marker adds its info window as the fourth child. The model line shows only its
        // label when the project gives no model.
        assertEquals("项目户型：", ((TextView) map.getChildAt(3).findViewById(R.id.txt_model)).getText().toString());
        project.performClick();
        // Tapping the other marker puts its window at the same child index, so the window is
        // looked up again.
        View window = map.getChildAt(3);
        assertEquals("服务项目：全屋装修", ((TextView) window.findViewById(R.id.txt_serviceproject)).getText().toString());

        // Without a login, the window only raises a toast and starts the login screen.
        window.performClick();
        assertEquals(main.getString(R.string.toast_needfirst_login), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Activity plain = Robolectric.buildActivity(Activity.class).create().get();
        // After an API login, the same window opens the project page for a result, with the
        // project's id in the tourl address.
        api_base.base_login(plain.getSharedPreferences("H3l0Lnxp", Context.MODE_PRIVATE), plain, "13800000001", "123456");
        window.performClick();
        Intent page = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(F_WebActivity1.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.homeservice.example/Project/Detail?id=1", page.getStringExtra("tourl"));
    }

    @Test
    public void aScreenClosedBeforeAnyFixTakesNoLaterFix() {
        // The controller is kept so the screen can be destroyed before any fix arrives.
        ActivityController<MainActivity2> main = Robolectric.buildActivity(MainActivity2.class).setup();
        MapView map = main.get().findViewById(R.id.mapView);
        Waiter.until(() -> map.getMap().getMapScreenMarkers().size() == 3); // no fix: the projects near the fallback
        // Destroying the screen is meant to stop it from taking any further location updates.
        main.pause().stop().destroy();
        System.setProperty("amap.latitude", "23.1291"); // a fix far off, by the third project
        System.setProperty("amap.longitude", "113.2644");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)); // the next fix is due
        // Still three markers: the destroyed screen did not redraw for the far-off fix.
        assertEquals(3, map.getMap().getMapScreenMarkers().size());
    }
}
