/*
 * Drives the job-post detail screen under Robolectric for a signed-in user. open builds the screen
 * for a post id and waits for its body, and each test then reads the filled views or clicks a
 * button and follows the started intent. Clicking the CV button on post 1 leads to the company
 * card, and on post 2 to the team card; each card is built from the very intent the detail screen
 * started. The third test first publishes a post of its own with a short phone number, then looks
 * it up by region and opens it.
 */
package com.ky.gdd.index;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ky.bean.UserInfo;
import com.ky.gdd.R;
import com.ky.rest_api.api_findwork;
import com.ky.rest_api.api_publish;
import com.ky.testing.Pull;
import com.ky.testing.Waiter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class F_Findwork_DetailActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, so every screen here opens for a signed-in user; the third test
        // calls it again to get that user's token.
        Pull.login();
    }

    private F_Findwork_DetailActivity open(String workid) {
        // Every post is opened with worksort "1"; only the workid changes between tests.
        Intent intent = new Intent().putExtra("workid", workid).putExtra("worksort", "1");
        F_Findwork_DetailActivity activity = Robolectric.buildActivity(F_Findwork_DetailActivity.class, intent).setup().get();
        // The views are read only after the body scroll view turns visible, which the test takes
        // as the sign that the post's data has been filled in.
        Waiter.until(() -> activity.findViewById(R.id.sv_body).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePostAppliesAndOpensTheCompanyCard() {
        F_Findwork_DetailActivity activity = open("1");
        assertEquals("万科城二期主体", text(activity, R.id.txt_projectname));
        // An eleven-digit number is shown with its middle four digits as asterisks, 139****0001;
        // compare the five-digit 12345 at the end of the file, which is shown unchanged.
        assertEquals("139****0001", text(activity, R.id.txt_tele));
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_worktypelist)).getAdapter().getCount());

        activity.findViewById(R.id.btn_reservation).performClick();
        // Waits for a dialog that holds the close button, so the content read next comes from the
        // reservation reply dialog and not from a missing or earlier one.
        Waiter.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_close) != null);
        assertEquals(activity.getString(R.string.toast_reservation_success),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_content1)).getText().toString());

        activity.findViewById(R.id.btn_cv).performClick();
        // getNextStartedActivity takes the intent the CV button queued; the card screen is then
        // built from that intent, so it gets whatever extras the detail screen put in.
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(F_Findwork_CompanyCVActivity.class.getName(), card.getComponent().getClassName());
        F_Findwork_CompanyCVActivity company = Robolectric.buildActivity(F_Findwork_CompanyCVActivity.class, card).setup().get();
        Waiter.until(() -> company.findViewById(R.id.sv_body).getVisibility() == View.VISIBLE);
        assertEquals("广州建工集团", text(company, R.id.txt_groupname));
        assertEquals(2, ((ListView) company.findViewById(R.id.lv_plist)).getAdapter().getCount());
    }

    @Test
    public void aTeamPostOpensTheTeamCard() {
        F_Findwork_DetailActivity activity = open("2");
        activity.findViewById(R.id.btn_cv).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(F_Findwork_GroupCVActivity.class.getName(), card.getComponent().getClassName());
        F_Findwork_GroupCVActivity group = Robolectric.buildActivity(F_Findwork_GroupCVActivity.class, card).setup().get();
        Waiter.until(() -> group.findViewById(R.id.sv_body).getVisibility() == View.VISIBLE);
        assertEquals("老王班组", text(group, R.id.txt_groupname));
        assertEquals("12", text(group, R.id.txt_peoplecount));
        assertEquals(1, ((ListView) group.findViewById(R.id.lv_plist)).getAdapter().getCount());
    }

    @Test
    public void aShortPhoneNumberIsShownAsItIs() {
        UserInfo user = Pull.login();
        // Publishes a post in region 2901 whose contact phone has only five digits; the test takes
        // the reply "0" as success.
        assertEquals("0", api_publish.send_addworkofworker("u1", user.getToken(), "短号项目", "长沙市岳麓区", "2901", "1", "1",
                "300", "张工", "12345", "1", "1", "100", "30", "2027-01-01", "2027-02-01", "11:1", "", "0", "0"));
        // The first post listed for region 2901 is taken as the one just published, and its id
        // opens the detail screen.
        String workid = api_findwork.work_getworksnew("", "2901", "0", "0", "1", "1", "0", "0", "0").get(0).getWorkid();
        assertEquals("12345", text(open(workid), R.id.txt_tele));
    }
}
