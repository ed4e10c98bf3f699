/*
 * Adds the publish menu fragment to a bare activity and checks that its two entries start the job
 * publishing screen and the team resume screen.
 */
package com.ky.ddyg.publish.fragment;

import android.support.v4.app.FragmentActivity;

import com.ky.ddyg.publish.activity.PublishFindWorkerActivity;
import com.ky.ddyg.publish.activity.TeamResumeActivity;
import com.ky.gdd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishFatherFragmentTest {

    @Test
    public void opensPublishingAJobAndTheTeamResume() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PublishFatherFragment()).commitNow();
        activity.findViewById(R.id.ll_publish_job).performClick();
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // intent from the second click.
        assertEquals(PublishFindWorkerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_publish_team_resume).performClick();
        assertEquals(TeamResumeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
