/*
 * Opens the nearby map fragment under Robolectric with a location fix given through the
 * amap.latitude and amap.longitude system properties and a signed-in user. It checks that a job
 * near that fix is drawn as a single marker inside the MapView, and that the marker's info window
 * starts the job detail screen with that job. The @After method clears the properties and the
 * cached MyApplication.location, so a later test never starts from this test's fix.
 */
package com.ky.ddyg.nearby.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.ky.application.MyApplication;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.activity.IndexFindWorkDetailsActivity;
import com.ky.ddyg.index.model.Work;
import com.ky.ddyg.model.User;
import com.ky.gdd.R;
import com.ky.testing.Waiter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearbyMapFragmentTest {

    @After
    public void noFix() {
        System.clearProperty("amap.latitude");
        MyApplication.location = null;
        System.clearProperty("amap.longitude");
    }

    @Test
    public void marksTheJobsAroundTheFixAndTheInfoWindowOpensOne() {
        System.setProperty("amap.latitude", "22.81");
        System.setProperty("amap.longitude", "113.80");
        User user = new User();
        user.setUsername("13800000001");
        LocalApplication.getInstance().user = user;
        // The fragment needs a created, started and resumed host, so a bare FragmentActivity is
        // built with setup() and the fragment is added to its content view.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NearbyMapFragment map = new NearbyMapFragment();
        Bundle args = new Bundle();
        // The fragment reads "range" from its arguments; 10000 is the search radius this test
        // expects to contain the marked job.
        args.putInt("range", 10000);
        map.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        MapView view = (MapView) activity.findViewById(R.id.map);
        // Markers are added after an asynchronous load, so the test waits until the MapView holds
        // exactly one child, the marker TextView at index 0.
        Waiter.until(() -> view.getChildCount() == 1);
        TextView marker = (TextView) view.getChildAt(0);
        assertEquals("长安镇厂房钢筋工", marker.getText().toString());

        marker.performClick();
        // Clicking the marker adds its info window as the MapView's second child, after the marker
        // at index 0.
        ViewGroup window = (ViewGroup) view.getChildAt(1);
        assertEquals("300-350", ((TextView) window.findViewById(R.id.info_benifits)).getText().toString());
        window.findViewById(R.id.info_details).performClick();
        // The detail intent carries the job inside the "value" bundle extra under the key "work",
        // and its item id must be the marked job's.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndexFindWorkDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", ((Work) detail.getBundleExtra("value").getSerializable("work")).getItemid());
    }
}
