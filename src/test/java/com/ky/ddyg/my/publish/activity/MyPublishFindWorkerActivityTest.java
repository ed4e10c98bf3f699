/*
 * Opens the my posts list through the publish menu with a stored location, then checks loading,
 * paging, the handling of an empty response, and switching between the two status tabs. Adapter
 * counts and the page field are polled, because the list fills from the server after setup.
 */
package com.ky.ddyg.my.publish.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.activity.IndexFindWorkDetailsActivity;
import com.ky.ddyg.index.model.Work;
import com.ky.ddyg.index.model.WorkDetail;
import com.ky.ddyg.model.User;
import com.ky.ddyg.utils.DialogUtils;
import com.ky.gdd.R;
import com.ky.testing.Waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPublishFindWorkerActivityTest {

    @Test
    public void listsMyPostsByStatusAndPageAndOpensTheirDetail() {
        LocalApplication app = LocalApplication.getInstance();
        User user = new User();
        user.setUsername("13800000001");
        app.saveUser(user);
        // The shared publish address is given coordinates and saved locally before any screen is
        // built.
        app.publishAddress.setLat(22.8);
        app.publishAddress.setLng(113.8);
        app.dbUtils.saveOrUpdate(app.publishAddress);
        MyPublishFatherActivity father = Robolectric.buildActivity(MyPublishFatherActivity.class).setup().get();
        ListView menu = father.findViewById(R.id.lv_publish_father);
        shadowOf(menu).performItemClick(0);
        Intent started = shadowOf(father).getNextStartedActivity();
        MyPublishFindWorkerActivity activity = Robolectric.buildActivity(MyPublishFindWorkerActivity.class, started).setup().get();

        ListView list = activity.findViewById(R.id.mListView);
        Waiter.until(() -> list.getAdapter().getCount() == 2);
        activity.onFooterLoad(null);
        // A second page that comes back empty still moves page to 2 and keeps the two rows already
        // loaded.
        Waiter.until(() -> activity.page == 2);
        assertEquals("an empty later page keeps the list", 2, list.getAdapter().getCount());
        AbPullToRefreshView pull = activity.findViewById(R.id.mPullRefreshView);
        // The refresh header is shown and the loading dialog opened first, so the message below
        // can be seen hiding both.
        pull.getHeaderView().setVisibility(View.VISIBLE);
        DialogUtils.showLoading(activity);
        // Sends what 1, arg1 150, arg2 0 and an empty string as obj. The handler must then close
        // the refresh header and the loading dialog.
        activity.handler.handleMessage(Message.obtain(null, 1, 150, 0, ""));   // an empty body
        assertEquals(View.GONE, pull.getHeaderView().getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The right tab lists one post. Clicking it starts the find work detail with a Work whose
        // itemid is "102", placed under "work" in the "value" bundle.
        activity.switchBar.getLl_right().performClick();
        Waiter.until(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndexFindWorkDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", ((Work) detail.getBundleExtra("value").getSerializable("work")).getItemid());
        activity.switchBar.getLl_left().performClick();
        // Back on the left tab, the only row is item "101", so switching tabs replaces the list
        // rather than adding to it.
        Waiter.until(() -> "101".equals(((WorkDetail) list.getAdapter().getItem(0)).getItemid()));
        assertEquals(1, list.getAdapter().getCount());
    }
}
