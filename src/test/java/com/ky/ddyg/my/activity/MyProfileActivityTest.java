/*
 * Drives the profile screen end to end against the server. It registers an account, stores it as
 * the local user, opens the profile from the main screen's my tab, and edits name, gender and
 * mobile through the screen's dialogs and the avatar through a crop result. After each edit,
 * serverUser reads the member record back so the test can wait until the server holds the new
 * value. The main screen then receives the profile's result so it refreshes its avatar. Last, a
 * real sign-in and a fresh profile screen check that the edited values come back from the server.
 */
package com.ky.ddyg.my.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.login.activity.MyLoginActivity;
import com.ky.ddyg.main.activity.MainActivity;
import com.ky.ddyg.model.User;
import com.ky.gdd.R;
import com.ky.testing.Views;
import com.ky.testing.Waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    /**
     * Reads the test account's member record and returns its "data" object. Any exception is
     * rethrown as an AssertionError, so callers, including the wait conditions below, need no
     * throws clause.
     */
    private static JSONObject serverUser() {
        try {
            return Views.post("m=member&job=member&username=13800000009").getJSONObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void editsNameGenderMobileAndAvatarAndSavesThemToTheServerForTheNextSignIn() throws Exception {
        // Registers the account first; the response is not checked.
        Views.post("m=member&job=register&username=13800000009&password=123456&cpassword=123456");
        User user = new User();
        user.setUsername("13800000009");
        user.setTruename("张工");
        user.setGender("男");
        // The profile screen reads this saved user, which is why the name label below must show
        // its truename.
        LocalApplication.getInstance().saveUser(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_my).performClick();
        // Drains the main looper so the tab switch posted by the click has finished before the
        // account row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_my_personal_center_account).performClick();
        // Robolectric records started activities without launching them, so the profile is built
        // by hand from the captured intent.
        Intent account = shadowOf(main).getNextStartedActivity();
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class, account).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        assertEquals("张工", name.getText().toString());

        activity.findViewById(R.id.rl_name).performClick();
        // The screen's shared input dialog is filled directly, then its "确认" button is clicked.
        activity.dialog.setInputText("王五");
        Views.inDialog(activity.dialog, "确认").performClick();
        assertEquals("王五", name.getText().toString());
        // The label changes at once, but the server write is asynchronous, so the test polls the
        // member record until realname matches.
        Waiter.until(() -> "王五".equals(serverUser().getString("realname")));

        activity.findViewById(R.id.rl_sex).performClick();
        ListView options = (ListView) Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof ListView);
        // Item 1 is the second option in the gender list, and the sex label must then read "女".
        shadowOf(options).performItemClick(1);
        assertEquals("女", ((TextView) activity.findViewById(R.id.tv_sex)).getText().toString());
        activity.findViewById(R.id.rl_mobile).performClick();
        activity.dialog.setInputText("13700000009");
        Views.inDialog(activity.dialog, "确认").performClick();
        Waiter.until(() -> "13700000009".equals(serverUser().getString("mobile")));

        // The crop result below is handled while external storage reports as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The crop result carries a 300x300 bitmap under the "data" extra and is delivered with
        // request code 2.
        Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        activity.onActivityResult(2, Activity.RESULT_OK, crop);
        // The upload ends with the toast "上传成功". Gender is only checked after this wait.
        Waiter.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("女", serverUser().getString("gender"));
        assertEquals("http://www.worker-site.example/file/avatar/13800000009.png", serverUser().getString("headimg"));
        // The local thumbnail file must match, byte for byte, the image served at the headimg
        // address.
        assertArrayEquals(Files.readAllBytes(Paths.get(activity.user.getThumb())),
                new URL(serverUser().getString("headimg")).openStream().readAllBytes());
        // Hands the profile's result intent back to the main screen as the answer to the account
        // request.
        shadowOf(main).receiveResult(account, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        ImageView head = main.findViewById(R.id.iv_head);
        // the my tab shows the saved 160px avatar, subsampled for its 64dp view, not the fallback picture
        Waiter.until(() -> ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 80);

        // Signs in through the login screen with the registered password. The login activity
        // finishing marks success.
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000009");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.ll_login).performClick();
        Waiter.until(login::isFinishing);
        // Built without an intent, this profile screen shows what the sign-in left. Gender and
        // mobile must therefore be the values stored on the server.
        MyProfileActivity again = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        assertEquals("女", ((TextView) again.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("13700000009", ((TextView) again.findViewById(R.id.tv_mobile)).getText().toString());
    }
}
