/*
 * Robolectric tests for the job detail and worker resume screens. Each screen is started with a
 * Bundle under the extra "value" holding the item, loads its details from the server, and then
 * applies or invites. The tests cover a repeated application, a failed invite, a failed fetch that
 * must still close the loading dialog, and a signed-out user.
 */
package com.ky.ddyg.index.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.model.Work;
import com.ky.ddyg.index.model.Worker;
import com.ky.gdd.R;
import com.ky.testing.FragmentHost;
import com.ky.testing.NoNetwork;
import com.ky.testing.Waiter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexDetailActivitiesTest {

    /**
     * Each test starts signed in with a seeded user placed directly on the application; one test
     * clears it.
     */
    @Before
    public void signedIn() {
        LocalApplication.getInstance().user = FragmentHost.seededUser();
    }

    /**
     * The item goes into a Bundle under the screen's own key, and that Bundle is put under the
     * extra "value". setup then runs the activity through resume.
     */
    private static <T extends Activity> T start(Class<T> type, String key, Serializable item) {
        Bundle value = new Bundle();
        value.putSerializable(key, item);
        return Robolectric.buildActivity(type, new Intent().putExtra("value", value)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theJobDetailIsShownAndAppliedForOnce() {
        IndexFindWorkDetailsActivity activity = start(IndexFindWorkDetailsActivity.class, "work", new Work("101"));
        // The details load asynchronously, so the title is awaited before the other fields are
        // checked.
        Waiter.until(() -> text(activity, R.id.tv_title).equals("长安镇厂房钢筋工"));
        assertEquals("300-350元/天", text(activity, R.id.tv_salary));
        assertEquals("138-0000-0001", text(activity, R.id.tv_mobile));
        assertEquals(1, activity.<android.widget.ListView>findViewById(R.id.lv_findwork_details_worker_num).getCount());

        // A successful application shows the success toast and finishes the screen.
        activity.findViewById(R.id.tv_apply_job).performClick();
        Waiter.until(activity::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());

        // A second screen for the same job 101 finds the application already on record, so
        // applying shows the already-applied toast and the screen stays open.
        IndexFindWorkDetailsActivity again = start(IndexFindWorkDetailsActivity.class, "work", new Work("101"));
        Waiter.until(() -> text(again, R.id.tv_title).length() > 0);
        again.findViewById(R.id.tv_apply_job).performClick();
        Waiter.until(() -> "您已申请过该工作".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void aWorkerWithoutDetailsIsLoadedAndInvited() {
        // The Worker holds only an id, and the screen fetches the name and mobile itself.
        IndexWorkResumeActivity activity = start(IndexWorkResumeActivity.class, "item", new Worker("201"));
        Waiter.until(() -> text(activity, R.id.tv_true_name).equals("王五"));
        assertEquals("13900000201", text(activity, R.id.tv_mobile));

        activity.findViewById(R.id.tv_invite).performClick();
        Waiter.until(() -> "邀请已发出".equals(ShadowToast.getTextOfLatestToast()));

        // With id 299 the invite ends in the failure toast.
        IndexWorkResumeActivity unknown = start(IndexWorkResumeActivity.class, "item", new Worker("299"));
        unknown.findViewById(R.id.tv_invite).performClick();
        Waiter.until(() -> "邀请失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedFetchClosesTheLoadingDialog() {
        // try-with-resources restores the network when the block ends, even if a wait times out.
        try (NoNetwork off = new NoNetwork()) {
            start(IndexFindWorkDetailsActivity.class, "work", new Work("101"));
            // The loading dialog must close on a failed fetch too, or the screen would stay
            // blocked.
            Waiter.until(() -> !ShadowDialog.getLatestDialog().isShowing());
            start(IndexWorkResumeActivity.class, "item", new Worker("201"));
            Waiter.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void aSignedOutUserIsAskedToSignInToApplyOrInvite() {
        LocalApplication.getInstance().user = null;
        IndexFindWorkDetailsActivity job = start(IndexFindWorkDetailsActivity.class, "work", new Work("101"));
        Waiter.until(() -> text(job, R.id.tv_title).length() > 0);
        job.findViewById(R.id.tv_apply_job).performClick();
        // The sign-in toast is asserted without waiting, so the signed-out check happens on the
        // click itself.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(job.isFinishing());

        IndexWorkResumeActivity worker = start(IndexWorkResumeActivity.class, "item", new Worker("201"));
        Waiter.until(() -> text(worker, R.id.tv_true_name).length() > 0);
        // The reset drops the toast left by the job screen, so the next assertion sees only a
        // toast from the invite click.
        ShadowToast.reset();
        worker.findViewById(R.id.tv_invite).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
