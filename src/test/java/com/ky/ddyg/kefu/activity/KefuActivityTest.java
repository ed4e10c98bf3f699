/*
 * Robolectric tests showing that the customer-service screen and its RecyclerView counterpart each
 * list four contact rows and that their call row starts a dial intent. The ListView version also
 * checks that the first row's value and the dialed number both come from the
 * customer_service_phone string resource.
 */
package com.ky.ddyg.kefu.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.ky.ddyg.kefu.model.Kefu;
import com.ky.gdd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KefuActivityTest {

    @Test
    public void listsTheContactWaysAndTheCallRowDialsTheServiceNumber() {
        KefuActivity activity = Robolectric.setupActivity(KefuActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.mListView);
        assertEquals(4, list.getAdapter().getCount());
        // The first of the four rows is the phone line. Its value and the dial data both read the
        // same string resource, so editing that resource changes both.
        Kefu phone = (Kefu) list.getAdapter().getItem(0);
        assertEquals("客服专线", phone.getLabel());
        assertEquals(activity.getString(R.string.customer_service_phone), phone.getValue());

        activity.findViewById(R.id.ll_call_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + activity.getString(R.string.customer_service_phone), dial.getDataString());
    }

    @Test
    public void theRecyclerVersionListsTheSameWays() {
        KefuReActivity activity = Robolectric.setupActivity(KefuReActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());
        activity.findViewById(R.id.ll_call_phone).performClick();
        // Only the dial action is checked here; the first test covers the number.
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
