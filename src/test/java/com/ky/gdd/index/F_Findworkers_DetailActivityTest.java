/*
 * Checks the worker resume screen and its invite flow for a signed-in user who has published one
 * post of their own. After the resume is shown, chooseProject opens the invite dialog once its
 * project list is filled, and confirming swaps that dialog for one with the success text. The
 * user's token is then set to a value the server refuses, and the same invite ends in the
 * service-busy toast instead.
 */
package com.ky.gdd.index;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ky.bean.UserInfo;
import com.ky.gdd.R;
import com.ky.rest_api.api_publish;
import com.ky.testing.Pull;
import com.ky.testing.Waiter;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class F_Findworkers_DetailActivityTest {

    @Test
    public void showsTheResumeAndInvitesToOnesOwnPostOrSaysWhyNot() {
        // The user's own post to invite to.
        UserInfo user = Pull.login();
        // Without a post of the user's own, the invite dialog would have no project to choose; the
        // test takes the reply "0" as success.
        assertEquals("0", api_publish.send_addworkofworker("u1", user.getToken(), "邀约测试项目", "东莞市南城区", "2471", "1", "1",
                "300", "张工", "13800000001", "1", "1", "100", "30", "2027-01-01", "2027-02-01", "12:2", "", "0", "0"));
        F_Findworkers_DetailActivity activity = Robolectric.buildActivity(F_Findworkers_DetailActivity.class,
                new Intent().putExtra("resumeid", "w1")).setup().get();
        Waiter.until(() -> activity.findViewById(R.id.sv_body).getVisibility() == View.VISIBLE);
        assertEquals("陈大明", ((TextView) activity.findViewById(R.id.txt_realname)).getText().toString());
        assertEquals("钢筋工", ((TextView) activity.findViewById(R.id.txt_worketype)).getText().toString());
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_plist)).getAdapter().getCount());

        Dialog choose = chooseProject(activity);
        choose.findViewById(R.id.btn_dialog_confirm).performClick();
        // Waits until the chooser is no longer the latest dialog, which is when the reply dialog
        // has opened.
        Waiter.until(() -> ShadowDialog.getLatestDialog() != choose);
        assertEquals(activity.getString(R.string.toast_invite_success),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_content1)).getText().toString());

        // A refused invite (here: the session's token no longer valid) says the server is busy.
        user.setToken("expired");
        // Clears earlier toasts, so the wait below ends only on a toast raised by this second
        // invite.
        ShadowToast.reset();
        chooseProject(activity).findViewById(R.id.btn_dialog_confirm).performClick();
        Waiter.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.toast_service_busy), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the invite dialog once the user's projects have loaded. */
    private static Dialog chooseProject(F_Findworkers_DetailActivity activity) {
        // A one-cell array holds the dialog because the lambda cannot assign a local variable.
        Dialog[] dialog = new Dialog[1];
        // Retries until the user's projects have loaded. Each pass clicks the invite button, and a
        // dialog whose project list is still empty is dismissed so the next pass opens a fresh
        // one.
        Waiter.until(() -> {
            activity.findViewById(R.id.btn_reservation).performClick();
            dialog[0] = ShadowDialog.getLatestDialog();
            if (((ListView) dialog[0].findViewById(R.id.lv_plist)).getAdapter().getCount() > 0)
                return true;
            dialog[0].dismiss();
            return false;
        });
        return dialog[0];
    }
}
