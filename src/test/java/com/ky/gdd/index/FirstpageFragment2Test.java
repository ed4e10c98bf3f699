/*
 * Opens the main screen after caching the server's ads the way the splash does, then checks the
 * home page. The carousel shows both ads, and the first one links to a page that answers. One tile
 * opens the case page in the web screen, and the orders tile sends a signed-out user to login. In
 * the city picker, choosing another province closes the district list opened for the last city.
 */
package com.ky.gdd.index;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ky.gdd.R;
import com.ky.gdd.login.LoginActivity;
import com.ky.gdd.main.MainActivity2;
import com.ky.rest_api.api_base;
import com.ky.testing.Waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstpageFragment2Test {

    @Test
    public void tilesOpenTheirPagesAndTheCarouselShowsTheAds() throws Exception {
        api_base.base_checkupdate(Robolectric.buildActivity(Activity.class).create().get(), "1"); // the server's ads, as the splash asks
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        Waiter.until(() -> true);
        ViewGroup carousel = main.findViewById(R.id.slideshowView);
        // Two ads are served, and the carousel holds one child view per ad.
        assertEquals(2, carousel.getChildCount());
        carousel.getChildAt(0).performClick();
        String ad = shadowOf(main).getNextStartedActivity().getStringExtra("tourl");
        // Opens a real connection to the ad's URL, which must answer HTTP 200.
        assertEquals(200, ((HttpURLConnection) new URL(ad).openConnection()).getResponseCode());

        main.findViewById(R.id.rl_6).performClick();
        // This tile starts its page for a result, unlike the ad, so its intent is read from the
        // for-result queue.
        Intent page = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(F_WebActivity1.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.homeservice.example/New/ShowCase", page.getStringExtra("tourl"));

        // orders under way need a user
        main.findViewById(R.id.rl_9).performClick();
        // No user is signed in during this test, so the tile shows the need-login toast and starts
        // the login screen.
        assertEquals(main.getString(R.string.toast_m_need_login), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the city picker: another province closes the districts of the last city
        main.findViewById(R.id.ll_location).performClick();
        ((ListView) main.findViewById(R.id.list_one)).performItemClick(null, 1, 1);    // 广东省
        ((ListView) main.findViewById(R.id.list_two)).performItemClick(null, 1, 1);    // 广州市
        // Picking a city fills and shows the district list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.list_three).getVisibility());
        ((ListView) main.findViewById(R.id.list_one)).performItemClick(null, 2, 2);    // 湖南省
        assertEquals(View.GONE, main.findViewById(R.id.list_three).getVisibility());
    }
}
