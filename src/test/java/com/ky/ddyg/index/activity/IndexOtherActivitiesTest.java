/*
 * Robolectric tests for three index screens. The work-type picker returns the chosen types in its
 * result intent. The city shuttle screen starts a dial intent. The banner's share button toasts
 * and starts nothing while no user is set, and starts the invitation screen once a user is set.
 * Each test builds its activity directly and reads the outcome through that activity's Robolectric
 * shadow.
 */
package com.ky.ddyg.index.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.model.WorkerType;
import com.ky.gdd.R;
import com.ky.testing.FragmentHost;
import com.ky.testing.Waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexOtherActivitiesTest {

    @Test
    @SuppressWarnings("unchecked")
    public void theChosenTypesOfWorkGoBackToTheCaller() {
        // The searchType extra given here is expected back unchanged in the result intent, as
        // checked below, so the caller can tell which search the selection belongs to.
        IndexTypeOfWorkActivity activity = Robolectric.buildActivity(IndexTypeOfWorkActivity.class,
                new Intent().putExtra("searchType", "work")).setup().get();
        GridView grid = activity.findViewById(R.id.gvType);
        // Clicking only makes sense once the grid's adapter holds its three types.
        Waiter.until(() -> grid.getCount() == 3);
        // Position 1 is the second type, and the id is passed equal to the position; one click
        // must give a result list holding exactly that one type.
        grid.performItemClick(null, 1, 1);
        activity.findViewById(R.id.ll_type_worker_activity_search).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("work", shadow.getResultIntent().getStringExtra("searchType"));
        // The selection comes back as a Serializable list under selectDatas, which is why the
        // method suppresses the unchecked cast.
        List<WorkerType> chosen = (List<WorkerType>) shadow.getResultIntent().getSerializableExtra("selectDatas");
        assertEquals("装修", chosen.get(0).getCatname());
        assertEquals(1, chosen.size());
    }

    @Test
    public void theCityShuttleCallsCustomerService() {
        Activity activity = Robolectric.buildActivity(IndexCityShuttleActivity.class).setup().get();
        activity.findViewById(R.id.ll_call_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void theBannerSharesOnlyForASignedInUserThenOpensTheInvitation() {
        // With no user, the share click must show the toast and leave the started-activity queue
        // empty, as the null assertion checks.
        LocalApplication.getInstance().user = null;
        Activity activity = Robolectric.buildActivity(IndexBannerActivity.class).setup().get();
        activity.findViewById(R.id.iv_share).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        LocalApplication.getInstance().user = FragmentHost.seededUser();
        activity.findViewById(R.id.iv_share).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still finds it.
        Waiter.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(IndexInvitationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
