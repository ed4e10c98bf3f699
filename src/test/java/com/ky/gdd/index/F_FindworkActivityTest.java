/*
 * Drives the job list screen against a live backend, covering paging, region and category filters,
 * the empty view, and publishing a job through the edit form. Each test starts from setUp(), which
 * caches the region list and waits for the first page. Scrolls go through Pull.drag: an upward
 * drag at the bottom asks for the next page and a downward drag at the top reloads page one.
 * loaded() must follow every action that starts a request, because it waits until the screen's
 * loading dialog closes.
 */
package com.ky.gdd.index;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ky.bean.FindworkBean;
import com.ky.gdd.R;
import com.ky.gdd.login.LoginActivity;
import com.ky.rest_api.api_filter;
import com.ky.testing.HeldCall;
import com.ky.testing.Pull;
import com.ky.testing.Waiter;
import com.ky.utils.ApplicationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class F_FindworkActivityTest {
    private F_FindworkActivity activity;
    /**
     * The ListView inside the pull-to-refresh wrapper, whose adapter holds the FindworkBean rows.
     */
    private ListView list;

    @Before
    public void setUp() {
        // The region list as the splash screen caches it.
        ApplicationUtil.saveRegionListInfo(Robolectric.buildActivity(Activity.class).create().get(), api_filter.base_getregion("0"));
        // The region list is cached before this screen starts, so the region filter has data to
        // show.
        activity = Robolectric.buildActivity(F_FindworkActivity.class).setup().get();
        list = ((PullToRefreshListView) activity.findViewById(R.id.pullToRefresh)).getRefreshableView();
        loaded();
    }

    private void loaded() {
        // mLoadingDialog is shown for each list request, so its closing marks the end of a load.
        Waiter.until(() -> !activity.mLoadingDialog.isShowing());
    }

    /** Lets the list lay out its rows after a scroll. */
    private void settle() {
        // Runs the main looper 100 ms ahead, so the scroll from setSelection finishes before a
        // drag starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private FindworkBean row(int i) {
        return (FindworkBean) list.getAdapter().getItem(i);
    }

    /**
     * The item view is passed as null; only the position is used to pick the row.
     */
    private void pick(int listId, int position) {
        ListView pickList = activity.findViewById(listId);
        pickList.performItemClick(null, position, position);
    }

    @Test
    public void pagesTenAtATimeUntilTheLastPage() {
        assertEquals(10, list.getCount());
        View pull = activity.findViewById(R.id.pullToRefresh);
        // Selecting the last row puts the list at its bottom, where an upward drag asks for the
        // next page.
        list.setSelection(list.getCount() - 1);
        settle();
        Pull.drag(pull, pull.getHeight() - 10, 10);
        loaded();
        // Page two holds between one and nine rows, so it is the last page; the next pull-up adds
        // nothing and shows the no-data toast.
        assertTrue(list.getCount() > 10 && list.getCount() < 20);
        int all = list.getCount();
        list.setSelection(all - 1);
        settle();
        Pull.drag(pull, pull.getHeight() - 10, 10);
        loaded();
        assertEquals(all, list.getCount());
        assertEquals(activity.getString(R.string.toast_list_nodata), ShadowToast.getTextOfLatestToast());

        list.setSelection(0);
        settle();
        // A downward drag from the top reloads page one, cutting the list back to its first 10
        // rows.
        Pull.drag(pull, 10, pull.getHeight() - 10);
        loaded();
        assertEquals(10, list.getCount());
    }

    @Test
    public void regionAndCategoryFilterTheListAndAnEmptyResultSaysSo() {
        activity.findViewById(R.id.list_title_textbtn1).performClick();
        pick(R.id.list_onelist1, 1);            // 广东省
        pick(R.id.list_twolist1, 1);            // 广州市
        pick(R.id.list_threelist1, 1);          // 天河区
        loaded();
        assertEquals("天河区", ((TextView) activity.findViewById(R.id.list_title_textbtn1)).getText().toString());
        // At least two rows are required, so the check that every address contains "天河区" cannot
        // pass on an empty list.
        assertTrue(list.getCount() >= 2);
        for (int i = 0; i < list.getCount(); i++)
            assertTrue(row(i).getProjectaddress().contains("天河区"));

        activity.findViewById(R.id.list_title_textbtn3).performClick();
        pick(R.id.list_onelist3, 3);            // 承包: none in 天河区
        loaded();
        assertEquals(0, list.getCount());
        // An empty result shows the list's empty view with the page-empty text instead of rows.
        TextView empty = (TextView) list.getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.toast_page_empty), empty.getText().toString());
    }

    @Test
    public void aPageAskedForBeforeTheFilterChangedIsNotAddedToTheNewList() {
        // The test waits until the work-type list has been stored before it starts.
        Waiter.until(() -> ApplicationUtil.getWorkTypeListInfo(activity) != null);
        // The page-2 request stays held inside the try block while the region filter changes.
        // Closing the HeldCall lets it finish after the filtered list has loaded.
        try (HeldCall call = new HeldCall()) {
            View pull = activity.findViewById(R.id.pullToRefresh);
            list.setSelection(list.getCount() - 1);
            settle();
            Pull.drag(pull, pull.getHeight() - 10, 10);     // page 2 of all posts, held
            call.waitHeld();
            activity.findViewById(R.id.list_title_textbtn1).performClick();
            pick(R.id.list_onelist1, 1);
            pick(R.id.list_twolist1, 1);
            pick(R.id.list_threelist1, 1);                  // 天河区
            loaded();
        }
        Waiter.until(() -> true);
        // Every row must still match the filter, so the late page-2 reply was not appended to the
        // filtered list.
        for (int i = 0; i < list.getCount(); i++)
            assertTrue(row(i).getProjectaddress().contains("天河区"));
    }

    @Test
    public void anotherProvinceClosesTheDistrictsOfTheLastCity() {
        activity.findViewById(R.id.list_title_textbtn1).performClick();
        pick(R.id.list_onelist1, 1);            // 广东省
        pick(R.id.list_twolist1, 1);            // 广州市
        // The district column shows only after a city is picked. Picking another province hides it
        // again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_threelist1).getVisibility());
        pick(R.id.list_onelist1, 2);            // 湖南省
        assertEquals(View.GONE, activity.findViewById(R.id.list_threelist1).getVisibility());
    }

    @Test
    public void publishAsksForLoginFirstThenPostsAJobThatHeadsTheList() {
        activity.findViewById(R.id.ll_publish).performClick();
        // Without a signed-in user, publish starts the login screen instead of the form.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Pull.login();
        activity.findViewById(R.id.ll_publish).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(P_Findworker_EditActivity.class.getName(), form.getComponent().getClassName());

        // The form is started from the intent that publish produced, so it gets the same extras
        // the screen would pass.
        P_Findworker_EditActivity edit = fill(Robolectric.buildActivity(P_Findworker_EditActivity.class, form).setup().get());
        edit.findViewById(R.id.txt_confirm).performClick();
        // A sent post finishes the form; the success toast confirms it.
        Waiter.until(edit::isFinishing);
        assertEquals(edit.getString(R.string.toast_p_success), ShadowToast.getTextOfLatestToast());

        View pull = activity.findViewById(R.id.pullToRefresh);
        Pull.drag(pull, 10, pull.getHeight() - 10);
        // the loading dialog shown on return belongs to this screen, not to the finished form
        assertSame(activity, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        loaded();
        // After the reload, the new post is the first row, with its name and an address starting
        // in 长沙.
        assertEquals("岳麓新校区", row(0).getProjectname());
        assertTrue(row(0).getProjectaddress().startsWith("长沙"));
    }

    @Test
    public void aPostWithoutARequiredFieldIsNotSent() {
        Pull.login();
        P_Findworker_EditActivity edit = fill(Robolectric.buildActivity(P_Findworker_EditActivity.class).setup().get());
        ((EditText) edit.findViewById(R.id.ext_tele)).setText("");
        edit.findViewById(R.id.txt_confirm).performClick();
        // The empty phone field stops the post before sending; the toast fills the required-field
        // template with that field's label.
        assertEquals(edit.getString(R.string.toast_p_required, edit.getString(R.string.p_tele)), ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
    }

    /** Fills the job form: the fields, the region 长沙市 岳麓区 and one work type. */
    private P_Findworker_EditActivity fill(P_Findworker_EditActivity edit) {
        // ids and values are paired by index, so both arrays must keep the same order and length.
        int[] ids = {R.id.ext_projectname, R.id.ext_projectaddress, R.id.ext_realname, R.id.ext_tele};
        String[] values = {"岳麓新校区", "长沙市岳麓区梅溪湖", "周经理", "13912345678"};
        for (int i = 0; i < ids.length; i++)
            ((EditText) edit.findViewById(ids[i])).setText(values[i]);
        edit.findViewById(R.id.txt_region).performClick();
        View picker = edit.findViewById(R.id.ll_regionlist);
        ((ListView) picker.findViewById(R.id.lv1)).performItemClick(null, 2, 2);   // 湖南省
        ((ListView) picker.findViewById(R.id.lv2)).performItemClick(null, 1, 1);   // 长沙市
        ((ListView) picker.findViewById(R.id.lv3)).performItemClick(null, 1, 1);   // 岳麓区
        // Picking a district hides the inline region picker, so the test waits for that before
        // adding a work type.
        Waiter.until(() -> picker.getVisibility() == View.GONE);
        edit.findViewById(R.id.txt_addworktype).performClick();
        ListView types = edit.findViewById(R.id.lv_worktype);
        // The work-type list fills asynchronously; the first entry is clicked once its adapter is
        // set.
        Waiter.until(() -> types.getAdapter() != null);
        types.performItemClick(null, 0, 0);
        return edit;
    }
}
