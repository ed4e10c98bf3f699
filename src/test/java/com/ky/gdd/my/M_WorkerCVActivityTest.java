/*
 * Fills in and submits the worker resume and the company card screens under Robolectric against
 * the live server, then reopens each screen to see the saved values loaded back. Picker fields
 * open cascading lists. Tapping a field shows them, a row picked in one list fills the next, and a
 * third list of towns is shown for some cities and hidden again when the province changes. The
 * region and work-type lists come from the application object, so each test waits for them before
 * picking. The photo comes from a generated image passed back as the gallery result.
 */
package com.ky.gdd.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ky.application.MyApplication;
import com.ky.gdd.R;
import com.ky.rest_api.api_base;
import com.ky.testing.Waiter;
import com.ky.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The worker resume and the company card: load, edit with the pickers and a photo, submit. */
@RunWith(RobolectricTestRunner.class)
public class M_WorkerCVActivityTest {

    /** Signs in a newly registered user. */
    @Before
    public void setUp() {
        // Registers a fresh 134 number. The tests rely on this leaving the user signed in, because
        // the screens save to the current user without a separate login.
        Activity plain = Robolectric.buildActivity(Activity.class).create().get();
        String tele = String.format("134%08d", System.nanoTime() % 100000000L);
        assertEquals("0", api_base.base_register(plain.getSharedPreferences("H3l0Lnxp", Context.MODE_PRIVATE), plain, tele, "secret1",
                api_base.base_getverifycode(tele), ""));
    }

    /**
     * Reads back the current text of an EditText for comparison.
     */
    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the field, then picks the rows of the lists in turn. */
    private static void pick(Activity a, int field, int[] lists, int... rows) {
        // The tap opens the picker. Then rows[i] is clicked in lists[i], so the two arrays pair by
        // index and lists must be at least as long as rows.
        a.findViewById(field).performClick();
        for (int i = 0; i < rows.length; i++)
            ((ListView) a.findViewById(lists[i])).performItemClick(null, rows[i], rows[i]);
    }

    /**
     * Clears toasts, taps submit and waits, returning the newest toast so validation and success
     * answers can be compared.
     */
    private static String submit(Activity a) {
        ShadowToast.reset();
        a.findViewById(R.id.btn_submit).performClick();
        Waiter.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks a photo from the gallery for the face image. */
    private static void photo(Activity a) throws Exception {
        // Tapping the face opens a choice dialog whose photo button asks the gallery for an image.
        a.findViewById(R.id.img_face).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        // The screen asks the gallery for its image with request code 127.
        assertEquals(127, gallery.requestCode);
        // A 40-by-40 bitmap compressed to JPEG at quality 90 is written to a temporary file, which
        // is then handed back as the gallery's pick.
        File picked = File.createTempFile("picked", ".jpg");
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new FileOutputStream(picked));
        // Delivering RESULT_OK with the file's URI runs the screen's own result handling.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    @Test
    public void workerResumeIsEditedWithThePickersAndSubmitted() throws Exception {
        M_WorkerCVActivity cv = Robolectric.buildActivity(M_WorkerCVActivity.class).setup().get();
        // The pickers read both lists from the application object, so the test waits until both
        // are set.
        Waiter.until(() -> MyApplication.instance.regionList != null && MyApplication.instance.workTypeList != null);
        // An empty form is rejected first on the real name.
        assertEquals(cv.getString(R.string.toast_p_realname_empty), submit(cv));
        type(cv, R.id.ext_realname, "王师傅");
        type(cv, R.id.ext_age, "35");
        type(cv, R.id.ext_tele, "1380000");
        type(cv, R.id.ext_workage, "10");
        // The 7-digit phone fails the length check, while the fields typed before it pass.
        assertEquals(cv.getString(R.string.toast_p_tele_8), submit(cv));
        type(cv, R.id.ext_tele, "13800000009");
        // Gender uses a single list, and row 0 gives the value checked below.
        pick(cv, R.id.ext_gender, new int[] {R.id.list_onelist3}, 0);
        int[] regionLists = {R.id.list_onelist1, R.id.list_twolist1, R.id.list_threelist1};
        // Native place picks row 1, then row 3, then row 3 of the towns, giving the three-part
        // value checked after the reload.
        pick(cv, R.id.ext_nativeplace, regionLists, 1, 3, 3);
        pick(cv, R.id.ext_liveplace, regionLists, 1, 3);        // 东莞市: its towns open
        ((ListView) cv.findViewById(R.id.list_onelist1)).performItemClick(null, 2, 2);    // 湖南省 closes them
        // After the province changes, the town list is hidden, not just emptied.
        assertEquals(View.GONE, cv.findViewById(R.id.list_threelist1).getVisibility());
        ((ListView) cv.findViewById(R.id.list_twolist1)).performItemClick(null, 0, 0);    // 全部-湖南省
        // Work type takes row 1 in both of its lists.
        pick(cv, R.id.ext_worktype, new int[] {R.id.list_onelist2, R.id.list_twolist2}, 1, 1);
        assertEquals("男", text(cv, R.id.ext_gender));
        assertEquals("钢筋工", text(cv, R.id.ext_worktype));
        photo(cv);
        // Submitting also uploads the photo under the user's name.
        assertEquals(cv.getString(R.string.toast_submitCV_success), submit(cv));
        File uploaded = new File(Constants.Attachment.IMAGE_PATH + MyApplication.instance.userInfo.getUsername() + ".jpg");
        assertArrayEquals(Files.readAllBytes(uploaded.toPath()),
                new URL("http://" + MyApplication.instance.userInfo.getHeadimg()).openStream().readAllBytes());

        M_WorkerCVActivity again = Robolectric.buildActivity(M_WorkerCVActivity.class).setup().get();
        // A new screen loads the saved resume. Waiting until the name appears makes sure loading
        // has finished before the other fields are read.
        Waiter.until(() -> text(again, R.id.ext_realname).equals("王师傅"));
        assertEquals("广东省-东莞市-长安镇", text(again, R.id.ext_nativeplace));
        // Live place keeps only the province chosen through the all-of-province row.
        assertEquals("湖南省", text(again, R.id.ext_liveplace));
        assertEquals("钢筋工", text(again, R.id.ext_worktype));
    }

    @Test
    public void companyCardIsEditedAndSubmitted() throws Exception {
        // The company card needs only the region list, not the work types.
        M_CompanyCVActivity card = Robolectric.buildActivity(M_CompanyCVActivity.class).setup().get();
        Waiter.until(() -> MyApplication.instance.regionList != null);
        // An empty card is rejected first on the company name.
        assertEquals(card.getString(R.string.toast_m_companyname_empty), submit(card));
        type(card, R.id.ext_companyname, "长安装饰公司");
        type(card, R.id.ext_realname, "陈经理");
        type(card, R.id.ext_tele, "076985550000");
        int[] regionLists = {R.id.list_onelist1, R.id.list_twolist1, R.id.list_threelist1};
        pick(card, R.id.ext_address, regionLists, 1, 3);        // 东莞市: its towns open
        ((ListView) card.findViewById(R.id.list_onelist1)).performItemClick(null, 2, 2);    // 湖南省 closes them
        assertEquals(View.GONE, card.findViewById(R.id.list_threelist1).getVisibility());
        card.findViewById(R.id.ext_address).performClick();
        // This time the address is picked down to a town.
        pick(card, R.id.ext_address, regionLists, 1, 3, 3);
        photo(card);
        assertEquals(card.getString(R.string.toast_submitCV_success), submit(card));

        M_CompanyCVActivity again = Robolectric.buildActivity(M_CompanyCVActivity.class).setup().get();
        Waiter.until(() -> text(again, R.id.ext_companyname).equals("长安装饰公司"));
        // Only the province-and-city prefix is compared, so the town part is not checked.
        assertTrue(text(again, R.id.ext_address).startsWith("广东省-东莞市"));
    }
}
