/*
 * Tests the settings screen: sharing the user's share address, adding an inviter by scanning,
 * opening the user's own QR code, logging out, and what share and scan do once signed out. scanned
 * clicks the scan row, checks that the capture screen was requested, and feeds back a text as its
 * result. toastShown waits for a given toast, for the steps whose answer arrives later. A second
 * test only opens the tech support and application screens and checks their first content.
 */
package com.ky.ddyg.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.ListView;
import android.widget.TextView;

import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.main.activity.MainActivity;
import com.ky.ddyg.model.CategoryItem;
import com.ky.ddyg.model.User;
import com.ky.ddyg.my.apply.activity.ApplyFatherActivity;
import com.ky.gdd.R;
import com.ky.testing.Waiter;
import com.other.Zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Each call consumes one started intent, so it must come after any earlier started-activity
     * checks have taken theirs.
     */
    private static void scanned(SettingActivity activity, String text) {
        activity.findViewById(R.id.tv_set_up_scan_qr_code).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Delivers the result as the scanner would, with the decoded text in the "RESULT" extra.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("RESULT", text));
    }

    private static void toastShown(String text) {
        Waiter.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sharesAddsTheInviterOnceAndLogsOut() {
        User user = new User();
        user.setUsername("13800000001");
        LocalApplication.getInstance().saveUser(user);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The my QR code row must lie inside the visible screen area after the first layout.
        assertTrue("first row on screen", activity.findViewById(R.id.tv_set_up_my_qr_code).getGlobalVisibleRect(new Rect()));

        activity.findViewById(R.id.tv_set_up_share_qr_code).performClick();
        // The share may start later, so the test polls with peek, which does not consume, and only
        // then takes the chooser intent whose wrapped intent holds the text.
        Waiter.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://www.worker-site.example/share.html?13800000001", share.getStringExtra(Intent.EXTRA_TEXT));

        scanned(activity, "not a code");
        // This toast is asserted immediately, unlike the server answers below.
        assertEquals("对不起,该二维码不正确,无法添加推荐人", ShadowToast.getTextOfLatestToast());
        // An unregistered username gets "推荐人不存在". The first valid inviter gets "添加推荐人成功", and
        // repeating it gets "已经添加过推荐人", so the order of these scans matters.
        scanned(activity, "http://www.worker-site.example/share.html?13900000000");
        toastShown("推荐人不存在");
        scanned(activity, "http://www.worker-site.example/share.html?13800000002");
        toastShown("添加推荐人成功");
        scanned(activity, "http://www.worker-site.example/share.html?13800000002");
        toastShown("已经添加过推荐人");

        activity.findViewById(R.id.tv_set_up_my_qr_code).performClick();
        assertEquals(MyQrCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_logout).performClick();
        // Logout sets the app's user to null and starts the main screen.
        assertNull(LocalApplication.getInstance().user);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back on this screen, signed out.
        activity.findViewById(R.id.tv_set_up_share_qr_code).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts means the next assertion can only pass if the scan produced its own
        // "请先登录" toast.
        ShadowToast.reset();
        scanned(activity, "http://www.worker-site.example/share.html?13800000002");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void techSupportAndApplicationsShowTheirPages() {
        // Checks DevActivity's title text, and that the first item of ApplyFatherActivity's list
        // is a CategoryItem titled "工人".
        DevActivity dev = Robolectric.buildActivity(DevActivity.class).setup().get();
        assertEquals("技术支持", ((TextView) dev.findViewById(R.id.title_txt)).getText().toString());
        ApplyFatherActivity apply = Robolectric.buildActivity(ApplyFatherActivity.class).setup().get();
        ListView rows = apply.findViewById(R.id.mListView);
        assertEquals("工人", ((CategoryItem) rows.getAdapter().getItem(0)).title);
    }
}
