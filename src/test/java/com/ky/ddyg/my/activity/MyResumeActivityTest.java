/*
 * Exercises the worker resume screen against the server. open signs in a user, opens the resume
 * type menu, checks that row 1 starts the team resume screen, then builds the worker resume screen
 * from row 0's intent. One test edits an existing resume and reads it back from the server and
 * from a reopened screen. The other starts from a new account's defaults, checks that an empty
 * phone blocks submission, and reopens to see the place name the server stored.
 */
package com.ky.ddyg.my.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.model.User;
import com.ky.ddyg.publish.activity.TeamResumeActivity;
import com.ky.gdd.R;
import com.ky.testing.Views;
import com.ky.testing.Waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyResumeActivityTest {

    /**
     * Reads a user's resume record. Exceptions become AssertionError so wait conditions can call
     * it.
     */
    private static JSONObject serverResume(String username) {
        try {
            return Views.post("m=job&job=resume&username=" + username).getJSONObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static MyResumeActivity open(String username) {
        User user = new User();
        user.setUsername(username);
        LocalApplication.getInstance().saveUser(user);
        MyResumeFatherActivity father = Robolectric.buildActivity(MyResumeFatherActivity.class).setup().get();
        ListView choices = father.findViewById(R.id.lv_publish_father);
        // Row 1's intent is consumed here, so the next getNextStartedActivity call returns the one
        // started by row 0.
        shadowOf(choices).performItemClick(1);
        assertEquals(TeamResumeActivity.class.getName(), shadowOf(father).getNextStartedActivity().getComponent().getClassName());
        shadowOf(choices).performItemClick(0);
        Intent worker = shadowOf(father).getNextStartedActivity();
        return Robolectric.buildActivity(MyResumeActivity.class, worker).setup().get();
    }

    @Test
    public void loadsTheResumeFromTheServerEditsAndSubmitsIt() {
        MyResumeActivity activity = open("13800000001");
        EditText name = activity.findViewById(R.id.et_name);
        // The form fills from the server after setup, so the test waits for the stored name.
        Waiter.until(() -> "张工".equals(name.getText().toString()));
        assertEquals("钢筋工", ((TextView) activity.findViewById(R.id.tv_worker_type)).getText().toString());

        name.setText("张建国");
        activity.findViewById(R.id.ll_submit).performClick();
        // Submitting finishes the screen at once, while the save itself is awaited below.
        assertTrue(activity.isFinishing());
        Waiter.until(() -> "张建国".equals(serverResume("13800000001").getString("truename")));
        // The stored catid stays "11" after only the name was edited.
        assertEquals("11", serverResume("13800000001").getString("catid"));
        // A new screen is opened on each poll, so the check proves the form is refilled from the
        // server rather than kept by the old screen.
        Waiter.until(() -> "张建国".equals(((EditText) open("13800000001").findViewById(R.id.et_name)).getText().toString()));
    }

    @Test
    public void aNewResumeStartsFromTheDefaultsNeedsAPhoneAndComesBackWithItsPlaceNames() {
        MyResumeActivity activity = open("13800000002");
        EditText phone = activity.findViewById(R.id.et_personal_phone);
        // A new resume prefills the phone with the username and shows the default origin "广东东莞市".
        assertEquals("13800000002", phone.getText().toString());
        assertEquals("广东东莞市", ((TextView) activity.findViewById(R.id.tv_personal_origin)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_name)).setText("李四");
        ((TextView) activity.findViewById(R.id.tv_worker_type)).setText("木工");
        phone.setText("");
        activity.findViewById(R.id.ll_submit).performClick();
        // With an empty phone, submit shows the toast "联系方式" and leaves the screen open.
        assertEquals("联系方式", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        phone.setText("13800000002");
        activity.findViewById(R.id.ll_submit).performClick();
        // After a valid submit, a reopened screen shows the address "东莞市".
        Waiter.until(() -> "东莞市".equals(
                ((TextView) open("13800000002").findViewById(R.id.tv_personal_address)).getText().toString()));
    }
}
