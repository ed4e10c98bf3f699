/*
 * Robolectric tests for the worker list fragment, following the same pattern as the job tests: a
 * seeded user, the fragment shown through FragmentHost, and a wait until fragment.workers holds
 * three entries. The type popup has two lists, a kind and a choice within it, that narrow the
 * workers to one and set the type label. A row click opens the resume screen with the Worker. The
 * origin popup can empty the list while its label still changes. Pulls at both ends made while
 * NoNetwork is open must hide their header or footer and keep the loaded workers.
 */
package com.ky.ddyg.index.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.activity.IndexWorkResumeActivity;
import com.ky.ddyg.index.model.Worker;
import com.ky.gdd.R;
import com.ky.testing.FragmentHost;
import com.ky.testing.NoNetwork;
import com.ky.testing.Pull;
import com.ky.testing.Waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.ky.ddyg.index.fragment.IndexFindWorkFragmentTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexFindWorkerFragmentTest {

    @Test
    public void theWorkersAreFilteredByTypeOfWorkAndARowOpensTheWorker() {
        LocalApplication.getInstance().user = FragmentHost.seededUser();
        IndexFindWorkerFragment fragment = new IndexFindWorkerFragment();
        FragmentActivity activity = FragmentHost.show(fragment);
        Waiter.until(() -> fragment.workers.size() == 3);

        activity.findViewById(R.id.ll_findworker_type).performClick();
        // The popup content is a ViewGroup: its first child lists the kinds and its second the
        // choices within the picked kind.
        ViewGroup picker = (ViewGroup) fragment.popupWindow.getContentView();
        ListView kinds = (ListView) picker.getChildAt(0);
        // The kind list's adapter is filled later, so clicking waits until the adapter exists and
        // has four entries.
        Waiter.until(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 4);
        // Kind 1 and then its choice 1 narrow the three workers to one and set the type label
        // checked below.
        pick(kinds, 1);
        pick((ListView) picker.getChildAt(1), 1);
        Waiter.until(() -> fragment.workers.size() == 1);
        assertEquals("钢筋工", ((android.widget.TextView) activity.findViewById(R.id.tv_findworker_type)).getText().toString());

        // After the filter only one row is left, at position 0.
        pick((ListView) activity.findViewById(R.id.mListView), 0);
        Intent worker = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndexWorkResumeActivity.class.getName(), worker.getComponent().getClassName());
        // The Worker goes under "item" in the "value" bundle extra; the job screen uses "work"
        // under the same bundle.
        assertEquals("王五", ((Worker) worker.getBundleExtra("value").getSerializable("item")).getTrueName());
    }

    @Test
    public void anOriginWithNoWorkersEmptiesTheList() {
        LocalApplication.getInstance().user = FragmentHost.seededUser();
        IndexFindWorkerFragment fragment = new IndexFindWorkerFragment();
        FragmentActivity activity = FragmentHost.show(fragment);
        Waiter.until(() -> fragment.workers.size() == 3);
        activity.findViewById(R.id.ll_findworker_origin).performClick();
        ViewGroup picker = (ViewGroup) fragment.popupWindow.getContentView();
        // Province 1 with city 3 is an origin that has no workers. The label still shows the
        // chosen city, even though the list ends empty.
        pick((ListView) picker.getChildAt(0), 1);
        pick((ListView) picker.getChildAt(1), 3);
        Waiter.until(() -> fragment.workers.isEmpty());
        assertEquals("东莞市", ((android.widget.TextView) activity.findViewById(R.id.tv_findworker_origin)).getText().toString());
    }

    @Test
    public void theLoadingDialogClosesAndAFailedRefreshEndsItsSpinner() {
        LocalApplication.getInstance().user = FragmentHost.seededUser();
        IndexFindWorkerFragment fragment = new IndexFindWorkerFragment();
        FragmentActivity activity = FragmentHost.show(fragment);
        Waiter.until(() -> fragment.workers.size() == 3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        try (NoNetwork off = new NoNetwork()) {
            AbPullToRefreshView pull = activity.findViewById(R.id.mPullRefreshView);
            // A drag from 10 pixels below the top to 10 pixels above the bottom, a pull-down that
            // must show the header.
            Pull.drag(pull, 10, pull.getHeight() - 10);
            // Checked straight after the drag, before the refresh settles; the wait on the next
            // line then requires the header to go back to GONE.
            assertEquals(View.VISIBLE, pull.getHeaderView().getVisibility());
            Waiter.until(() -> pull.getHeaderView().getVisibility() == View.GONE);
            // The opposite drag starts a bottom load, which has its own footer to show and then
            // hide.
            Pull.drag(pull, pull.getHeight() - 10, 10);
            assertEquals(View.VISIBLE, pull.getFooterView().getVisibility());
            Waiter.until(() -> pull.getFooterView().getVisibility() == View.GONE);
        }
        // After the NoNetwork block has closed, the three workers loaded at the start are still
        // there, so neither pull cleared the list.
        assertEquals(3, fragment.workers.size());
    }
}
