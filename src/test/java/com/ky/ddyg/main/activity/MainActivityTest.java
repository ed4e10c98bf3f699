/*
 * One Robolectric test that walks through MainActivity starting from logged out. Home opens on
 * IndexFatherFragment. The update dialog's positive button starts an intent carrying the download
 * address. The personal tab starts the login screen and the service tab starts KefuActivity. After
 * a user is saved, the personal tab shows MyPersonalCenterFragment instead. A message broadcast is
 * logged, and one back press shows a toast rather than exiting.
 */
package com.ky.ddyg.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.fragment.IndexFatherFragment;
import com.ky.ddyg.kefu.activity.KefuActivity;
import com.ky.ddyg.login.activity.MyLoginActivity;
import com.ky.ddyg.model.User;
import com.ky.ddyg.my.fragment.MyPersonalCenterFragment;
import com.ky.gdd.R;
import com.ky.testing.Waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Class<?> shown(MainActivity activity) {
        // The container must already hold a fragment; the class is returned so the test can
        // compare it with assertEquals.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass();
    }

    @Test
    public void opensOnHomeOffersTheUpdateAndAsksForLoginOnTheOtherTabs() {
        LocalApplication.getInstance().logout();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted main-thread work so that the first fragment has been committed before it is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(IndexFatherFragment.class, shown(activity));
        Waiter.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The positive button's click leads to an activity start whose data string is the download
        // address.
        assertEquals("http://www.worker-site.example/download/ddyg.apk",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With no user, this tab starts the login screen instead of switching fragments.
        activity.findViewById(R.id.main_my).performClick();
        assertEquals(MyLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.main_kefu).performClick();
        assertEquals(KefuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        User user = new User();
        user.setUsername("13800000001");
        LocalApplication.getInstance().saveUser(user);
        // The same tab click, now with a saved user, swaps the personal center into the container.
        activity.findViewById(R.id.main_my).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(MyPersonalCenterFragment.class, shown(activity));

        // The action string and the "message" extra are what the activity's receiver reacts to; it
        // logs under the class name plus "msg===", and the log text holds "message : " followed by
        // the extra.
        activity.sendBroadcast(new Intent("com.ky.ddyg.main.activity.MESSAGE_RECEIVED_ACTION").putExtra("message", "新消息"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag(MainActivity.class.getName() + "msg===").get(0).msg.contains("message : 新消息"));

        // A single back press does not close the activity; it shows the press-again toast.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
    }
}
