/*
 * Covers the team resume editor and its read-only detail screen. For a user with a resume on the
 * server, the editor loads it, lets the address, scale and gender change, and saves the result to
 * the local database. For a user without one it keeps its defaults and refuses to save without a
 * trade. The detail screen builds trade and place labels from the cached worker-type and area
 * trees stored on LocalApplication.
 */
package com.ky.ddyg.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.databinding.TeamResumeBinding;
import com.ky.ddyg.index.model.WorkerType;
import com.ky.ddyg.model.Area;
import com.ky.ddyg.model.User;
import com.ky.ddyg.publish.model.TeamResume;
import com.ky.gdd.R;
import com.ky.testing.Waiter;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeamResumeActivityTest {

    /**
     * Only the username is set; the activities use it to fetch and save that user's resume.
     */
    private static void signIn(String username) {
        User user = new User();
        user.setUsername(username);
        LocalApplication.getInstance().user = user;
    }

    @Test
    public void loadsTheTeamResumeFromTheServerAndSavesTheEdits() throws Exception {
        signIn("13800000001");
        TeamResumeActivity activity = Robolectric.setupActivity(TeamResumeActivity.class);
        TeamResumeBinding b = activity.binding;
        // The resume loads after the activity starts, so the test waits for the name field before
        // checking the rest.
        Waiter.until(() -> "张工".equals(b.etName.getText().toString()));
        assertEquals("钢筋工", b.tvWorkerType.getText().toString());
        assertEquals("长沙市", b.tvOrigin.getText().toString());
        assertEquals("12", b.etScale.getText().toString());

        activity.findViewById(R.id.rl_resume_address).performClick();
        // The address picker's content view holds two ListViews: provinces at index 0 and cities
        // at index 1.
        ViewGroup columns = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) columns.getChildAt(0)).performItemClick(new View(activity), 1, 1);
        ((ListView) columns.getChildAt(1)).performItemClick(new View(activity), 2, 2);
        Waiter.until(() -> "深圳市".equals(b.tvAddress.getText().toString()));
        // Picking an address changes only the address field; the origin stays as loaded.
        assertEquals("长沙市", b.tvOrigin.getText().toString());
        b.etScale.setText("15");
        // Spinner position 1 is saved as gender "2", so the stored code is the position plus one.
        // The detail test below maps "2" back to position 1.
        b.genderSpinner.setSelection(1);
        activity.findViewById(R.id.ll_submit).performClick();
        Waiter.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The save is checked in the local database through xUtils DbUtils by username, not on
        // screen.
        TeamResume saved = LocalApplication.getInstance().dbUtils.findFirst(
                Selector.from(TeamResume.class).where("username", "=", "13800000001"));
        assertEquals("15", saved.getScale());
        assertEquals("246", saved.getAreaid());
        assertEquals("2", saved.getGender());
        // The item id of the loaded resume is kept, so the save updates that resume instead of
        // creating a new one.
        assertEquals("301", saved.getItemid());
    }

    @Test
    public void withoutAResumeTheDefaultsStayAndAnEmptyTradeIsNamed() {
        signIn("13800000002");
        TeamResumeActivity activity = Robolectric.setupActivity(TeamResumeActivity.class);
        // For a user with no resume, the test waits for the loading dialog to close, which shows
        // the fetch has ended.
        Waiter.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("广东东莞市", activity.binding.tvOrigin.getText().toString());
        assertEquals("13800000002", activity.binding.etMobile.getText().toString());
        activity.findViewById(R.id.ll_submit).performClick();
        assertEquals("工种不能为空", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The trade and area trees are set directly on LocalApplication, so the labels come only from
     * these two small trees.
     */
    @Test
    public void theDetailNamesTradeAndAreasWithTheirParents() {
        WorkerType building = new WorkerType("1", "土建");
        building.setChildren(Arrays.asList(new WorkerType("11", "钢筋工")));
        LocalApplication.getInstance().workerTypes = Arrays.asList(building);
        Area hunan = new Area("10", "湖南省");
        hunan.setChild(Arrays.asList(new Area("290", "长沙市")));
        LocalApplication.getInstance().areas = Arrays.asList(hunan);
        TeamResume resume = new TeamResume();
        resume.setTruename("张工");
        resume.setGender("2");
        resume.setCatid("11");
        resume.setOriginid("290");
        resume.setAreaid("2473");
        Bundle value = new Bundle();
        value.putSerializable("item", resume);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamResumeDetailActivity.class).putExtra("value", value);
        TeamResumeDetailActivity activity = Robolectric.buildActivity(TeamResumeDetailActivity.class, intent).setup().get();
        assertEquals("张工", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(1, ((Spinner) activity.findViewById(R.id.gender_spinner)).getSelectedItemPosition());
        // The trade label is the parent category's name followed by the child's, here "土建" +
        // "钢筋工".
        assertEquals("土建钢筋工", ((TextView) activity.findViewById(R.id.tv_worker_type)).getText().toString());
        assertEquals("湖南省长沙市", ((TextView) activity.findViewById(R.id.tv_origin)).getText().toString());
        // Area id "2473" is in neither area tree, so the address label stays empty.
        assertTrue(((TextView) activity.findViewById(R.id.tv_address)).getText().toString().isEmpty());
    }
}
