/*
 * Covers three small index screens. The team search screen's area row opens a three-level region
 * popup and shows the chosen district. The member service screen's call button dials its number.
 * The building materials screen shows its title and finishes from the back row.
 */
package com.ky.gdd.index;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ky.gdd.R;
import com.ky.rest_api.api_filter;
import com.ky.testing.Waiter;
import com.ky.utils.ApplicationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class F_FindteamActivityTest {

    @Test
    public void theAreaRowOpensTheRegionPopupAndShowsThePickedRegion() {
        F_FindteamActivity activity = Robolectric.buildActivity(F_FindteamActivity.class).setup().get();
        // The popup reads the region list from what ApplicationUtil stored, so the list is saved
        // before the area row is clicked.
        ApplicationUtil.saveRegionListInfo(activity, api_filter.base_getregion("0"));
        activity.findViewById(R.id.ll_findwork_area).performClick();
        // The region picker is a popup window, so it is fetched from the application's latest
        // popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View picker = popup.getContentView();
        ListView lv3 = picker.findViewById(R.id.lv3);
        ((ListView) picker.findViewById(R.id.lv1)).performItemClick(null, 1, 1);   // 广东省
        ((ListView) picker.findViewById(R.id.lv2)).performItemClick(null, 1, 1);   // 广州市
        ((ListView) picker.findViewById(R.id.lv1)).performItemClick(null, 2, 2);   // 湖南省
        assertNull(lv3.getAdapter());       // 广州市's districts are gone
        ((ListView) picker.findViewById(R.id.lv2)).performItemClick(null, 1, 1);   // 长沙市
        lv3.performItemClick(null, 1, 1);   // 岳麓区
        // Picking a district closes the popup on its own, and the area row then shows that
        // district.
        Waiter.until(() -> !popup.isShowing());
        assertEquals("岳麓区", ((TextView) activity.findViewById(R.id.tv_findwork_area)).getText().toString());
    }

    @Test
    public void memberServiceDialsItsNumber() {
        F_MemberserviceActivity activity = Robolectric.buildActivity(F_MemberserviceActivity.class).setup().get();
        activity.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // The call button only opens the dialer with ACTION_DIAL and a tel: URI; it does not place
        // the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void buildingMaterialsShowsItsTitleAndGoesBack() {
        F_FindprojectActivity activity = Robolectric.buildActivity(F_FindprojectActivity.class).setup().get();
        assertEquals("建材", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.ll_back).performClick();
        // The back row finishes the activity; the assertFalse above shows it was not finishing
        // before the click.
        assertEquals(true, activity.isFinishing());
    }
}
