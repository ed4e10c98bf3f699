/*
 * Opens the main screen's my tab as a signed-in user and checks the name, the job seeking checkbox
 * and the navigation rows. After each checkbox click, situation reads the user's Resume row from
 * the local database, so the test sees what the switch stored. A closing loop clicks each row and
 * matches it by index with the screen it must start.
 */
package com.ky.ddyg.my.fragment;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.main.activity.MainActivity;
import com.ky.ddyg.model.User;
import com.ky.ddyg.my.activity.MyProfileActivity;
import com.ky.ddyg.my.activity.MyResumeFatherActivity;
import com.ky.ddyg.my.activity.SettingActivity;
import com.ky.ddyg.my.apply.activity.ApplyFatherActivity;
import com.ky.ddyg.my.model.Resume;
import com.ky.ddyg.my.publish.activity.MyPublishFatherActivity;
import com.ky.gdd.R;
import com.ky.testing.Waiter;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPersonalCenterFragmentTest {

    private static String situation() {
        try {
            // findFirst gives the first Resume for the username. If there is none, getSituation on
            // null throws, and that is rethrown as an AssertionError like any database error.
            Resume resume = LocalApplication.getInstance().dbUtils.findFirst(Selector.from(Resume.class)
                    .where("username", "=", "13800000001"));
            return resume.getSituation();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void showsTheUserTheJobSeekingSwitchAndTheRows() {
        User user = new User();
        user.setUsername("13800000001");
        LocalApplication.getInstance().saveUser(user);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With no truename set, the name label shows the username.
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        CheckBox seeking = activity.findViewById(R.id.cb_find_working);
        // The box ends up checked once the resume has been loaded.
        Waiter.until(seeking::isChecked);
        seeking.performClick();
        // Unchecking stores situation "2" and checking again stores "0". No wait precedes these
        // reads, so the store must be done by the time the click returns.
        assertEquals("2", situation());
        seeking.performClick();
        assertEquals("0", situation());

        int[] rows = {R.id.rl_info, R.id.tv_my_personal_center_resume, R.id.tv_my_personal_center_publish_info,
                R.id.tv_my_personal_center_apply, R.id.tv_my_personal_center_setting};
        Class<?>[] screens = {MyProfileActivity.class, MyResumeFatherActivity.class, MyPublishFatherActivity.class,
                ApplyFatherActivity.class, SettingActivity.class};
        // rows and screens are parallel arrays. Each click's intent is consumed before the next
        // click, so index i must pair a row with its screen.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
