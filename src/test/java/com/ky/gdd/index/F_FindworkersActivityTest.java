/*
 * Checks the worker list screen from start to detail. Once both filter lists are cached and the
 * loading dialog is gone, the first page holds ten workers and twelve work types are cached. The
 * native-place filter is then worked through its province, city and district lists. A
 * province-wide choice is made while the request for the second page of all workers is held open,
 * so the test sees that only the filtered workers remain. Tapping the first row starts the worker
 * detail screen with that row's resume id.
 */
package com.ky.gdd.index;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ky.bean.PersonCVBean;
import com.ky.gdd.R;
import com.ky.testing.HeldCall;
import com.ky.testing.Pull;
import com.ky.testing.Waiter;
import com.ky.utils.ApplicationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class F_FindworkersActivityTest {

    @Test
    public void cachesBothFilterListsFiltersByNativePlaceAndOpensAWorker() {
        Pull.login();
        F_FindworkersActivity activity = Robolectric.buildActivity(F_FindworkersActivity.class).setup().get();
        // The pull-to-refresh widget wraps the ListView that holds the rows; counts and items are
        // read from that inner list.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pullToRefresh)).getRefreshableView();
        Waiter.until(() -> ApplicationUtil.getRegionListInfo(activity) != null && ApplicationUtil.getWorkTypeListInfo(activity) != null
                && !activity.mLoadingDialog.isShowing());
        Waiter.until(() -> true);
        assertEquals(12, ApplicationUtil.getWorkTypeListInfo(activity).size());
        assertEquals(10, list.getCount());

        activity.findViewById(R.id.list_title_textbtn3).performClick();
        ((ListView) activity.findViewById(R.id.list_onelist1)).performItemClick(null, 1, 1);    // 广东省
        ((ListView) activity.findViewById(R.id.list_twolist1)).performItemClick(null, 1, 1);    // 广州市: its districts
        ((ListView) activity.findViewById(R.id.list_onelist1)).performItemClick(null, 2, 2);    // 湖南省 closes them
        assertEquals(View.GONE, activity.findViewById(R.id.list_threelist1).getVisibility());
        ((ListView) activity.findViewById(R.id.list_onelist1)).performItemClick(null, 1, 1);    // 广东省
        try (HeldCall call = new HeldCall()) {
            View pull = activity.findViewById(R.id.pullToRefresh);
            // Puts the list at its last row, so the drag from near the bottom to near the top
            // pulls for more rows rather than refreshing from the top.
            list.setSelection(list.getCount() - 1);
            Waiter.until(() -> true);
            Pull.drag(pull, pull.getHeight() - 10, 10);     // page 2 of all workers, held
            call.waitHeld();
            ((ListView) activity.findViewById(R.id.list_twolist1)).performItemClick(null, 0, 0);    // 全部-广东省
            Waiter.until(() -> !activity.mLoadingDialog.isShowing());
        }
        Waiter.until(() -> true);
        // Between one and nine rows means the filtered reply replaced the list: neither the ten
        // rows of all workers nor the held second page was kept on top of it.
        assertTrue(list.getCount() > 0 && list.getCount() < 10);
        for (int i = 0; i < list.getCount(); i++)
            assertTrue(((PersonCVBean) list.getAdapter().getItem(i)).getNativeplace().startsWith("广东"));

        // getView builds a fresh row for position 0, and clicking its root runs the row's own
        // click handler, which starts the detail screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_root).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(F_Findworkers_DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The resume id in the intent must match the item at the same position.
        assertEquals(((PersonCVBean) list.getAdapter().getItem(0)).getResumeid(), detail.getStringExtra("resumeid"));
    }
}
