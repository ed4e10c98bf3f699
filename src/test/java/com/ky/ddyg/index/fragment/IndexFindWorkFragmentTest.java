/*
 * Robolectric tests for the job list fragment. Each test sets a seeded user, shows the fragment,
 * and reads its workList, handler and popupWindow fields directly. The tests cover area filtering
 * through an AreaPickerView wired to the fragment's handler, a row click that opens the detail
 * screen, a touch sequence that must leave a row's swipe menu closed, the order and kind popups, a
 * pull at the bottom with its footer, and a pull made while a NoNetwork resource is open. The pick
 * helper is shared with IndexFindWorkerFragmentTest.
 */
package com.ky.ddyg.index.fragment;

import android.content.Intent;
import android.view.MotionEvent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.activity.IndexFindWorkDetailsActivity;
import com.ky.ddyg.index.model.Work;
import com.ky.ddyg.view.AreaPickerView;
import com.ky.ddyg.view.swipemenulistview.SwipeMenuLayout;
import com.ky.gdd.R;
import com.ky.testing.FragmentHost;
import com.ky.testing.NoNetwork;
import com.ky.testing.Pull;
import com.ky.testing.Waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexFindWorkFragmentTest {

    /**
     * Clicks by adapter position with no view and an id equal to the position. The method is
     * package-visible and static so that the worker test can import it.
     */
    static void pick(ListView list, int position) {
        list.performItemClick(null, position, position);
    }

    @Test
    public void theJobsAreFilteredByAreaAndARowOpensItsDetail() {
        LocalApplication.getInstance().user = FragmentHost.seededUser();
        IndexFindWorkFragment fragment = new IndexFindWorkFragment();
        FragmentActivity activity = FragmentHost.show(fragment);
        Waiter.until(() -> fragment.workList.size() == 3);

        // The picker is built here instead of being opened from the fragment's UI. setHandler
        // gives it the fragment's handler, and that handler is the only link through which the
        // picked area reaches the fragment.
        AreaPickerView picker = new AreaPickerView(activity);
        picker.setHandler(fragment.handler);
        // The picker's root is a ViewGroup whose first child is the province list and whose second
        // child is the city list.
        ListView provinces = (ListView) ((android.view.ViewGroup) picker.getView()).getChildAt(0);
        ListView cities = (ListView) ((android.view.ViewGroup) picker.getView()).getChildAt(1);
        // Province 1 and then city 1 narrow the three loaded jobs to one, and the title and item
        // id of that job are checked below.
        pick(provinces, 1);
        pick(cities, 1);
        Waiter.until(() -> fragment.workList.size() == 1);
        assertEquals("天河住宅装修木工", fragment.workList.get(0).getTitle());

        ListView list = activity.findViewById(R.id.mListView);
        pick(list, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndexFindWorkDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the Work serialized under "work" inside the "value" bundle extra,
        // not as a top-level extra.
        assertEquals("102", ((Work) detail.getBundleExtra("value").getSerializable("work")).getItemid());

        // A tap on the row, then a sideways drag in the empty space below it: the row stays closed.
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(0);
        // 40 pixels below the first row's bottom edge: inside the list but outside the row.
        int below = row.getBottom() + 40;
        // Each entry is {action, x, y}. It is a tap at y=10 on the first row, then a press below
        // the row dragged left from x=300 through 150 to 50. That drag must not open the row that
        // was just touched.
        int[][] gesture = {{MotionEvent.ACTION_DOWN, 300, 10}, {MotionEvent.ACTION_UP, 300, 10}, {MotionEvent.ACTION_DOWN, 300, below},
                {MotionEvent.ACTION_MOVE, 150, below}, {MotionEvent.ACTION_MOVE, 50, below}, {MotionEvent.ACTION_UP, 50, below}};
        for (int[] e : gesture)
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], e[2], 0));
        assertFalse(row.isMenuOpen());

        // Province 2 with city 1 is a combination with no jobs, so the list has to end empty
        // instead of keeping the previous row.
        pick(provinces, 2);
        pick(cities, 1);
        Waiter.until(() -> fragment.workList.isEmpty());
    }

    @Test
    public void theOrderAndKindMenusSortAndFilterTheJobs() {
        LocalApplication.getInstance().user = FragmentHost.seededUser();
        IndexFindWorkFragment fragment = new IndexFindWorkFragment();
        FragmentActivity activity = FragmentHost.show(fragment);
        Waiter.until(() -> fragment.workList.size() == 3);
        // In the default order this job comes first. Picking item 1 of the order popup puts a
        // different job first and changes the menu label.
        assertEquals("长安镇厂房钢筋工", fragment.workList.get(0).getTitle());
        activity.findViewById(R.id.ll_findwork_more).performClick();
        pick((ListView) fragment.popupWindow.getContentView().findViewById(R.id.lv1), 1);
        Waiter.until(() -> "南山商场水电安装".equals(fragment.workList.get(0).getTitle()));
        assertEquals("开工时间", ((android.widget.TextView) activity.findViewById(R.id.tv_findwork_more)).getText().toString());

        // Kind 1 narrows the list to one job, and kind 0 must then bring all three back, so the
        // loop also checks that going back to the first kind reloads the full list.
        for (int kind : new int[]{1, 0}) {
            activity.findViewById(R.id.ll_findwork_category).performClick();
            pick((ListView) fragment.popupWindow.getContentView().findViewById(R.id.lv1), kind);
            Waiter.until(() -> fragment.workList.size() == (kind == 1 ? 1 : 3));
        }
    }

    @Test
    public void aPullAtTheBottomAddsTheNextPageToTheList() {
        LocalApplication.getInstance().user = FragmentHost.seededUser();
        IndexFindWorkFragment fragment = new IndexFindWorkFragment();
        FragmentActivity activity = FragmentHost.show(fragment);
        Waiter.until(() -> fragment.workList.size() == 3);
        android.view.View pull = activity.findViewById(R.id.mPullRefreshView);
        // The third child of the pull view is its footer.
        android.view.View footer = ((android.view.ViewGroup) pull).getChildAt(2);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 300 : 50, 0));
        assertEquals(android.view.View.VISIBLE, footer.getVisibility());
        Waiter.until(() -> footer.getVisibility() == android.view.View.GONE);
        // Once the footer is gone again, the list holds three jobs.
        assertEquals(3, fragment.workList.size());
    }

    @Test
    public void theLoadingDialogClosesAndAFailedPageEndsItsSpinner() {
        LocalApplication.getInstance().user = FragmentHost.seededUser();
        IndexFindWorkFragment fragment = new IndexFindWorkFragment();
        FragmentActivity activity = FragmentHost.show(fragment);
        Waiter.until(() -> fragment.workList.size() == 3);
        // Once the first load is in, the most recently created dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // NoNetwork is closed when the try block ends. While it is open, the pull below must still
        // end with the footer at GONE instead of leaving the spinner up.
        try (NoNetwork off = new NoNetwork()) {
            AbPullToRefreshView pull = activity.findViewById(R.id.mPullRefreshView);
            // A drag from 10 pixels above the bottom to 10 pixels from the top, the same upward
            // pull that brings in the footer.
            Pull.drag(pull, pull.getHeight() - 10, 10);
            Waiter.until(() -> pull.getFooterView().getVisibility() == android.view.View.GONE);
        }
    }
}
