/*
 * Exercises the find-worker publishing form against a live backend. Tests either re-open a seeded
 * job, fetched with post() and passed in as the "workDetail" extra, or start a blank form for a
 * signed-in user. They then pick an area, a trade and a date, and submit. After a republish the
 * test reads the job back through the same request to confirm what was stored. The @Before and
 * @After methods set and clear a located address, so every test starts with the same fix.
 */
package com.ky.ddyg.publish.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ky.application.MyApplication;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.model.WorkDetail;
import com.ky.ddyg.index.parser.WorkDetailParser;
import com.ky.ddyg.model.User;
import com.ky.ddyg.view.DatePopup;
import com.ky.ddyg.view.wheel.widget.WheelView;
import com.ky.gdd.R;
import com.ky.testing.Waiter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishFindWorkerActivityTest {

    /**
     * Set by open() or by each test before its helper methods run; type() and text() read views
     * from it.
     */
    private PublishFindWorkerActivity activity;

    @Before
    public void locatedInChangan() {
        System.setProperty("amap.latitude", "22.70");
        System.setProperty("amap.longitude", "113.70");
        System.setProperty("amap.address", "东莞市长安镇");
    }

    @After
    public void noFix() {
        System.clearProperty("amap.latitude");
        MyApplication.location = null;
        System.clearProperty("amap.longitude");
        System.clearProperty("amap.address");
    }

    /**
     * Signs a user in on the shared LocalApplication, then starts a blank form. The form copies
     * the user's name and username into its contact fields.
     */
    private void open(String username) {
        User user = new User();
        user.setUsername(username);
        user.setTruename("张工");
        LocalApplication.getInstance().user = user;
        activity = Robolectric.setupActivity(PublishFindWorkerActivity.class);
    }

    /**
     * Area, trade and date pickers all appear as popup windows, so the newest one is the picker
     * just opened.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the second entry of the left column, then the given one of the right column. */
    private void pick(ViewGroup columns, int right) {
        // performItemClick needs a view argument but only the position matters here. The wait
        // makes sure the left column's adapter is loaded and has at least two rows before row 1 is
        // clicked.
        View row = new View(activity);
        Waiter.until(() -> ((ListView) columns.getChildAt(0)).getAdapter() != null
                && ((ListView) columns.getChildAt(0)).getAdapter().getCount() > 1);
        ((ListView) columns.getChildAt(0)).performItemClick(row, 1, 1);
        ((ListView) columns.getChildAt(1)).performItemClick(row, right, right);
    }

    /**
     * Sends the form as a UTF-8 request body and returns the whole response as a string. It is
     * used both to load the seeded job 103 and to read back what the submit saved.
     */
    private static String post(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.worker-site.example/ajax.php?action=app&key=YOUR_APP_KEY").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void republishesAJobWithItsPickedAreaTradeAndDateAtTheLocatedAddress() throws Exception {
        // An edit of a seeded job, so the lists that other screens show keep their rows.
        WorkDetail job = new WorkDetailParser().parse(post("m=job&job=job&id=103"));
        User user = new User();
        user.setUsername("13800000002");
        LocalApplication.getInstance().user = user;
        // Passing the parsed WorkDetail switches the activity from a blank form to editing that
        // job.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishFindWorkerActivity.class).putExtra("workDetail", job);
        activity = Robolectric.buildActivity(PublishFindWorkerActivity.class, intent).setup().get();
        // The origin is filled from the located address asynchronously, so the test waits for it
        // before checking the fields copied from the job.
        Waiter.until(() -> "东莞市长安镇附近".equals(text(R.id.tv_publish_find_worker_origin)));
        assertEquals("南山商场水电安装", text(R.id.tv_publish_find_worker_project_name));
        assertEquals("320-400", text(R.id.et_publish_find_worker_pay));
        assertEquals("深圳市南山区", text(R.id.tv_area));
        TableLayout table = (TableLayout) activity.findViewById(R.id.tl_publish_find_worker_worker_num);
        assertEquals("水电工", ((TextView) table.getChildAt(0).findViewById(R.id.worker_type)).getText().toString());

        // Picking row 1 on the left and row 2 on the right changes the area to "深圳市".
        activity.findViewById(R.id.ll_area).performClick();
        pick((ViewGroup) popup().getContentView(), 2);
        Waiter.until(() -> "深圳市".equals(text(R.id.tv_area)));

        // Adding a worker row appends a second table row. The trade is picked on that new row, so
        // the seeded first row stays as loaded.
        activity.findViewById(R.id.tv_publish_find_worker_worker_num_add).performClick();
        TextView trade = (TextView) table.getChildAt(1).findViewById(R.id.worker_type);
        trade.performClick();
        pick((ViewGroup) popup().getContentView(), 1);
        Waiter.until(() -> "钢筋工".equals(trade.getText().toString()));
        // After a trade pick the row keeps the trade's category id in its hint, here "11" for
        // "钢筋工"; the submit sends that id as catid.
        assertEquals("11", trade.getHint().toString());
        ((EditText) table.getChildAt(1).findViewById(R.id.worker_type_num)).setText("2");

        activity.findViewById(R.id.ll_publish_find_worker_end_date).performClick();
        DatePopup dates = (DatePopup) popup();
        ((WheelView) dates.getContentView().findViewById(R.id.day)).setCurrentItem(14);
        dates.getConfirmButton().performClick();
        assertEquals("2027-05-15", text(R.id.tv_publish_find_worker_end_date));

        activity.findViewById(R.id.btn_submit).performClick();
        // A successful submit finishes the activity, so the test waits on isFinishing before
        // reading the toast.
        Waiter.until(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The job is fetched again so that the end date, the area id and the added trade row with
        // its count of 2 are checked on the stored job itself.
        String saved = post("m=job&job=job&id=103");
        assertTrue(saved, saved.contains("\"totime\":\"2027-05-15\"") && saved.contains("\"areaid\":\"246\"")
                && saved.contains("{\"catid\":\"11\",\"total\":\"2\",\"catname\":\"钢筋工\"}") && saved.contains("\"total\":\"7\""));
    }

    @Test
    public void anEditedJobWithNoAreaNameAsksForTheArea() throws Exception {
        WorkDetail job = new WorkDetailParser().parse(post("m=job&job=job&id=103"));
        // With the area name cleared, the submit is rejected and the toast names the area field.
        job.setAreaName(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishFindWorkerActivity.class).putExtra("workDetail", job);
        activity = Robolectric.buildActivity(PublishFindWorkerActivity.class, intent).setup().get();
        // The wait for a non-empty origin makes sure the located address has arrived before the
        // submit, so only the missing area remains for the check.
        Waiter.until(() -> !text(R.id.tv_publish_find_worker_origin).isEmpty());
        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.showedToast("地区"));
    }

    @Test
    public void anEmptyFieldOrARefusedPostKeepsTheForm() {
        open("13899999999");
        assertEquals("张工", text(R.id.et_publish_find_worker_contact));
        assertEquals("13899999999", text(R.id.et_publish_find_worker_contact_phone));
        assertEquals("广东东莞市", text(R.id.tv_area));
        // With every field blank, the first complaint is about the project name.
        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.showedToast("项目名称"));

        type(R.id.tv_publish_find_worker_project_name, "仓库");
        type(R.id.et_publish_find_worker_pay, "300");
        type(R.id.tv_publish_find_worker_origin, "长安镇");
        type(R.id.tv_publish_find_worker_time_litmit, "30");
        activity.findViewById(R.id.btn_submit).performClick();
        // Filling the text fields but leaving the worker row without a trade still fails, with the
        // general "信息不能为空" message.
        assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());

        // The trade text, the category id hint and a count are set on the first row directly, just
        // as the trade picker would set them.
        View row = ((TableLayout) activity.findViewById(R.id.tl_publish_find_worker_worker_num)).getChildAt(0);
        ((TextView) row.findViewById(R.id.worker_type)).setText("钢筋工");
        ((TextView) row.findViewById(R.id.worker_type)).setHint("11");
        ((EditText) row.findViewById(R.id.worker_type_num)).setText("5");
        activity.findViewById(R.id.btn_submit).performClick();
        // This post passes local checks and is sent, but the reply comes back as a login-required
        // toast and the form stays open.
        Waiter.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
