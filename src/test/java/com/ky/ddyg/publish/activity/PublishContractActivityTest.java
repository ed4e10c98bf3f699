/*
 * Checks that the contract publishing screen fills its origin field from a located address, given
 * through amap.* system properties, and that the date popup either writes the picked date or is
 * cancelled. Origin is the located address followed by "附近". Each date field opens its own
 * DatePopup, which the test fetches as the application's latest popup window. Both popups must
 * close, and a cancelled pick must leave its field empty.
 */
package com.ky.ddyg.publish.activity;

import android.widget.TextView;

import com.ky.application.MyApplication;
import com.ky.ddyg.view.DatePopup;
import com.ky.ddyg.view.wheel.widget.WheelView;
import com.ky.gdd.R;
import com.ky.testing.Waiter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishContractActivityTest {

    /**
     * Clears the address property as well as the coordinates and the cached location, because this
     * test sets all three.
     */
    @After
    public void noFix() {
        System.clearProperty("amap.latitude");
        MyApplication.location = null;
        System.clearProperty("amap.longitude");
        System.clearProperty("amap.address");
    }

    @Test
    public void showsTheLocatedAddressAndPicksDatesOrCancels() {
        System.setProperty("amap.latitude", "22.80");
        System.setProperty("amap.longitude", "113.81");
        System.setProperty("amap.address", "东莞市长安镇");
        PublishContractActivity activity = Robolectric.setupActivity(PublishContractActivity.class);
        TextView origin = (TextView) activity.findViewById(R.id.tv_publish_contract_origin);
        // The address arrives asynchronously after the activity starts, so the test polls until
        // the origin text matches instead of asserting at once.
        Waiter.until(() -> "东莞市长安镇附近".equals(origin.getText().toString()));

        TextView begin = (TextView) activity.findViewById(R.id.tv_publish_contract_begin_date);
        activity.findViewById(R.id.ll_publish_contract_begin_date).performClick();
        // The popup is not reachable from the activity, so it is taken as the latest popup window
        // shown through the application.
        DatePopup dates = (DatePopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) dates.getContentView().findViewById(R.id.year)).setCurrentItem(27);
        ((WheelView) dates.getContentView().findViewById(R.id.month)).setCurrentItem(1);
        ((WheelView) dates.getContentView().findViewById(R.id.day)).setCurrentItem(9);
        // Worked example: year item 27, month item 1 and day item 9 give "2027-02-10". So the
        // month and day wheels count from zero, with index 1 as February and index 9 as the 10th.
        dates.getConfirmButton().performClick();
        assertEquals("2027-02-10", begin.getText().toString());
        assertFalse(dates.isShowing());

        TextView end = (TextView) activity.findViewById(R.id.tv_publish_contract_end_date);
        activity.findViewById(R.id.ll_publish_contract_end_date).performClick();
        DatePopup endDates = (DatePopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The end-date popup is a second, separate DatePopup; cancelling it closes it without
        // writing anything.
        endDates.getCancelButton().performClick();
        assertFalse(endDates.isShowing());
        assertEquals("", end.getText().toString());
    }
}
