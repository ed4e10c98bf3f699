/*
 * Opens the main tabbed screen under Robolectric and checks its tabs, the update offer and the
 * back key against the live server. The my tab's behaviour depends on whether a user is logged in,
 * and one test changes that halfway through by logging in through api_base. The update test seeds
 * the application's update list before the screen is built, so the offer appears as the screen
 * starts. Started activities are read from the main screen's shadow.
 */
package com.ky.gdd.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ky.application.MyApplication;
import com.ky.bean.UpdateBean;
import com.ky.gdd.R;
import com.ky.gdd.login.LoginActivity;
import com.ky.gdd.my.M_SetActivity;
import com.ky.rest_api.api_base;
import com.ky.testing.Waiter;
import com.ky.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {
    private MyApplication app;

    @Before
    public void setUp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Builds and shows the main screen, then calls Waiter with a condition that is already true
     * before handing the screen back.
     */
    private MainActivity2 main() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        Waiter.until(() -> true);
        return main;
    }

    @Test
    public void myTabAsksForLoginThenShowsTheUserAndLeadsToSettings() {
        MainActivity2 main = main();
        // Without a login, the my tab raises the need-login toast and starts the login screen.
        main.findViewById(R.id.re_my).performClick();
        assertEquals(main.getString(R.string.toast_p_need_login), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logging in directly through the API sets the user that the my tab reads on its next tap.
        // The account 13800000001 with this password is expected to exist on the server.
        Activity plain = Robolectric.buildActivity(Activity.class).create().get();
        assertEquals("0", api_base.base_login(plain.getSharedPreferences("H3l0Lnxp", Context.MODE_PRIVATE), plain,
                "13800000001", "123456"));
        main.findViewById(R.id.re_my).performClick();
        // The tab button is now selected, and the name field shows the server's name for that
        // account.
        assertTrue(main.findViewById(R.id.ib_my).isSelected());
        assertEquals("张工", ((TextView) main.findViewById(R.id.txt_name)).getText().toString());

        main.findViewById(R.id.ll_set).performClick();
        // Settings are opened for a result, so the main screen can react to what happened there.
        Intent set = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(M_SetActivity.class.getName(), set.getComponent().getClassName());
        // a logout in the settings brings the home tab back
        shadowOf(main).receiveResult(set, 1, new Intent());
        assertTrue(main.findViewById(R.id.ib_firstpage).isSelected());
    }

    @Test
    public void serviceTabOpensTheServiceConversation() {
        MainActivity2 main = main();
        main.findViewById(R.id.re_service).performClick();
        // The service tab fills its text with a label followed by the service account name.
        assertEquals("在线客服：kefu", ((TextView) main.findViewById(R.id.txt_service)).getText().toString());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() {
        // The nowver value packs fields separated by @. The second field, 1.1, is the version the
        // offer names, and the third is the address of the file to download.
        UpdateBean update = new UpdateBean();
        update.setCvid("1");
        update.setNowver("2@1.1@www.jobapp.example/download/haoworker.apk");
        // The list must be set before main() builds the screen, because the offer is shown while
        // the screen starts.
        app.updatelist = Collections.singletonList(update);
        MainActivity2 main = main();
        // The offer is the latest dialog shown, and its confirm button starts the download.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("您有新版本1.1，是否要更新？", ((TextView) offer.findViewById(R.id.txt_dialog_content)).getText().toString());
        offer.findViewById(R.id.btn_dialog_confirm).performClick();
        Intent install = null;
        // Polls for up to 15 seconds, letting pending work run each round, until an activity is
        // started. If time runs out, install stays null and the next line fails with
        // NullPointerException.
        for (long end = System.currentTimeMillis() + 15000; install == null && System.currentTimeMillis() < end; ) {
            Waiter.until(() -> true);
            install = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at a file that exists and is the app's fixed APK path.
        assertTrue(new File(install.getData().getPath()).exists());
        assertEquals(new File(Constants.Attachment.APP_PATH), new File(install.getData().getPath()));
    }

    @Test
    public void firstBackOnlyWarns() {
        MainActivity2 main = main();
        // Only one back press is sent, and it only raises the press-again toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }
}
