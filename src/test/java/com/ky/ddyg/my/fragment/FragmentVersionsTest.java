/*
 * Hosts each fragment in a bare FragmentActivity through host, which adds it to the content view,
 * commits synchronously and drains the main looper, so views and any work posted at creation exist
 * before assertions. One test pages through the my posts list. The other clicks through menu and
 * detail fragments, opens one detail activity directly, and checks which screen, child fragment or
 * text each shows.
 */
package com.ky.ddyg.my.fragment;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.ky.ddyg.collect.fragment.CollectFindWorkFragment;
import com.ky.ddyg.collect.fragment.CollectFindWorkerFragment;
import com.ky.ddyg.my.publish.activity.MyPublishFindWorkerActivity;
import com.ky.ddyg.my.publish.activity.MyPublishProjectDetailActivity;
import com.ky.ddyg.my.publish.fragment.MyPublishFindWorkerFatherFragment;
import com.ky.gdd.R;
import com.ky.testing.Views;
import com.ky.testing.Waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The fragment and screen versions that nothing starts work when hosted or started. */
@RunWith(RobolectricTestRunner.class)
public class FragmentVersionsTest {

    private static FragmentActivity host(Fragment fragment) {
        // commitNow attaches the fragment synchronously, and the idle call afterwards runs
        // anything it posted while being created.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void myPostsListLoadsPageByPage() {
        MyPublishFindWorkerFragment posts = new MyPublishFindWorkerFragment();
        host(posts);
        // The first page brings 5 posts. onFooterLoad with a null view requests the next page, and
        // the total must reach 7, so a page adds to the list rather than replacing it.
        Waiter.until(() -> posts.songs.size() == 5);
        posts.onFooterLoad(null);
        Waiter.until(() -> posts.songs.size() == 7);
    }

    @Test
    public void menusAndDetailHostsShowTheirPages() {
        FragmentActivity menu = host(new MyPublishFatherFragment());
        // Row 0 of the publish menu must start the find worker list.
        shadowOf((ListView) menu.findViewById(R.id.lv_publish_father)).performItemClick(0);
        assertEquals(MyPublishFindWorkerActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        FragmentActivity detail = host(new MyPublishWorkDetailFatherFragment());
        // The detail host starts with CollectFindWorkerFragment in child_fragment. Clicking
        // ll_center swaps in CollectFindWorkFragment, and the idle call lets that transaction run
        // before the check.
        Fragment child = detail.getSupportFragmentManager().findFragmentById(R.id.child_fragment);
        assertEquals(CollectFindWorkerFragment.class, child.getClass());
        detail.findViewById(R.id.ll_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CollectFindWorkFragment.class,
                detail.getSupportFragmentManager().findFragmentById(R.id.child_fragment).getClass());

        FragmentActivity findWorker = host(new MyPublishFindWorkerFatherFragment());
        // Checks the fixed label texts on the find worker father fragment's right side and on the
        // project detail's left side.
        assertEquals("关于我们", ((TextView) findWorker.findViewById(R.id.tv_right)).getText().toString());
        MyPublishProjectDetailActivity project = Robolectric.buildActivity(MyPublishProjectDetailActivity.class).setup().get();
        assertEquals("已读", ((TextView) project.findViewById(R.id.tv_left)).getText().toString());
        // MyFragment's window must contain a view with the text "我的".
        assertNotNull(Views.withText(host(new MyFragment()).getWindow().getDecorView(), "我的"));
    }
}
