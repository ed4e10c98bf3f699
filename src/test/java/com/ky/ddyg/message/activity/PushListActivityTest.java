/*
 * Robolectric tests of the push message list for a user identified only by username. For one user,
 * two unread messages load; clicking the first marks it read and leaves the other. The right tab
 * then shows the read list of two with readFlag 1, and the title bar's right button empties the
 * adapter. For a user with no messages, the list view is hidden and pushList is empty.
 */
package com.ky.ddyg.message.activity;

import android.view.View;
import android.widget.ListView;

import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.model.User;
import com.ky.gdd.R;
import com.ky.testing.Waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushListActivityTest {

    private static PushListActivity open(String username) {
        // Only the username is set, and the messages shown depend on it.
        User user = new User();
        user.setUsername(username);
        LocalApplication.getInstance().user = user;
        return Robolectric.setupActivity(PushListActivity.class);
    }

    @Test
    public void listsUnreadMessagesMarksOneReadShowsTheReadTabAndDeletes() {
        PushListActivity activity = open("13800000001");
        // pushList is null until the first load completes, hence the null check before size.
        Waiter.until(() -> activity.pushList != null && activity.pushList.size() == 2);
        assertEquals("王五申请了您发布的工作", activity.pushList.get(0).getTitle());

        ListView list = (ListView) activity.findViewById(R.id.mListView);
        // Passes a row view built by the adapter for position 0 as the clicked view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Clicking marks that message read, so the unread list keeps only the other one.
        Waiter.until(() -> activity.pushList.size() == 1);
        assertEquals("您发布的招工信息已通过审核", activity.pushList.get(0).getTitle());

        activity.switchBar.getLl_right().performClick();
        Waiter.until(() -> activity.pushList.size() == 2);
        // readFlag 1 means the read tab is showing; the message marked read above is now at index
        // 1.
        assertEquals(1, activity.readFlag);
        assertEquals("王五申请了您发布的工作", activity.pushList.get(1).getTitle());

        activity.titleBar.getBtnRight().performClick();
        // The list is cleared by the title bar's right button, and the adapter count is checked
        // right away with no wait.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void withoutMessagesTheEmptyViewShows() {
        PushListActivity activity = open("13800000002");
        // With no messages the ListView itself is set to GONE.
        Waiter.until(() -> activity.findViewById(R.id.mListView).getVisibility() == View.GONE);
        assertEquals(0, activity.pushList.size());
    }
}
