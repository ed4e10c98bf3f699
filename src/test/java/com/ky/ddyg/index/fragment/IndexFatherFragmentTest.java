/*
 * Robolectric test of the home fragment's tiles, driven inside the activity that FragmentHost.show
 * returns. The banner's page count must match the three pictures in the application's indexPics.
 * Without a user, the find-work tile starts the login screen and home stays in the container. The
 * city shuttle tile starts its own activity. The contact and find-worker tiles replace the
 * container's fragment, and backTo checks that the title bar's back button restores the home
 * fragment without finishing the activity.
 */
package com.ky.ddyg.index.fragment;

import android.support.v4.app.FragmentActivity;

import com.ab.view.sliding.AbSlidingPlayView;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.activity.IndexCityShuttleActivity;
import com.ky.ddyg.login.activity.MyLoginActivity;
import com.ky.ddyg.my.guide.fragment.GuideFatherFragment;
import com.ky.gdd.R;
import com.ky.testing.FragmentHost;
import com.ky.testing.Waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexFatherFragmentTest {

    private static Object shown(FragmentActivity activity) {
        // A tile click only schedules the fragment replace, so pending transactions are run first;
        // otherwise findFragmentById could still return the earlier fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The title bar's back button goes back to the home tab and keeps the app open. */
    private static void backTo(FragmentActivity activity) {
        activity.findViewById(R.id.title_btn_left).performClick();
        assertTrue(shown(activity) instanceof IndexFatherFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theTilesOpenTheirScreensThatGoBackHomeAndAskWhoIsNotSignedInToLogIn() {
        LocalApplication app = LocalApplication.getInstance();
        // The banner's page count is compared with this list, so the list must hold three pictures
        // before the fragment is shown.
        Waiter.until(() -> app.indexPics.size() == 3);
        FragmentActivity activity = FragmentHost.show(new IndexFatherFragment());
        assertEquals(3, ((AbSlidingPlayView) activity.findViewById(R.id.index_father_banner)).getCount());

        app.user = null;
        activity.findViewById(R.id.ll_index_father_find_work).performClick();
        assertEquals(MyLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Login is a separate activity, so the container keeps showing the home fragment.
        assertTrue(shown(activity) instanceof IndexFatherFragment);

        activity.findViewById(R.id.ll_index_father_city_shuttle).performClick();
        assertEquals(IndexCityShuttleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_index_father_contact_us).performClick();
        // Unlike city shuttle, contact us swaps a fragment into the same container instead of
        // starting an activity.
        assertTrue(shown(activity) instanceof GuideFatherFragment);
        backTo(activity);

        app.user = FragmentHost.seededUser();
        FragmentHost.show(new IndexFatherFragment());
        activity = FragmentHost.show(new IndexFatherFragment());
        // With a user set, the find-worker tile replaces the fragment in the container rather than
        // starting the login screen.
        activity.findViewById(R.id.ll_index_father_find_worker).performClick();
        assertTrue(shown(activity) instanceof IndexFindWorkerFragment);
        backTo(activity);
    }
}
