/*
 * Robolectric tests for the job and worker list adapters. They bind rows from a two-row JSON
 * fixture and check that a recycled row view shows the second row's image tag. They also check
 * that tapping the row starts the matching detail screen with the second row's id. A second test
 * passes a nearby project fetched from the server through the adapter and waits for the detail
 * screen it opens to load.
 */
package com.ky.custom_adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ky.bean.FindworkBean;
import com.ky.bean.NearProjectBean;
import com.ky.bean.PersonCVBean;
import com.ky.gdd.R;
import com.ky.gdd.index.F_Findwork_DetailActivity;
import com.ky.gdd.index.F_Findworkers_DetailActivity;
import com.ky.rest_api.api_jz_near;
import com.ky.testing.Pull;
import com.ky.testing.Waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    /**
     * The two rows share userid but differ in workid, resumeid and headimg, so the assertions can
     * tell which row a view is bound to.
     */
    private static final String ROWS = "[{'workid':'7','worksort':'1','resumeid':'w7','userid':'9','headimg':'a.example/1.png',"
            + "'projectname':'P1','realname':'R1','nativeplace':'N1','worktypenms':'T1','distance':'1500','lat':'','lng':''},"
            + "{'workid':'8','worksort':'1','resumeid':'w8','userid':'9','headimg':'a.example/2.png','projectname':'P2',"
            + "'realname':'R2','nativeplace':'N2','worktypenms':'T2','distance':'800','lat':'','lng':''}]";

    /**
     * This one activity is both the adapters' context and the activity whose started intents are
     * read after each tap.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Binds row 0, rebinds its view to row 1 as a list recycles it, taps it and returns the screen it opens. */
    private Intent recycleAndTap(BaseAdapter adapter, int faceId) {
        ListView parent = new ListView(activity);
        View row = adapter.getView(0, null, parent);
        assertEquals("a.example/1.png", row.findViewById(faceId).getTag());
        // Passing the row back as convertView and getting the same object proves the adapter
        // reuses it. The tag check that follows proves the face view was rebound to row 1.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("a.example/2.png", row.findViewById(faceId).getTag());
        row.findViewById(R.id.rl_root).performClick();
        // The row is now bound to row 1, so the intent returned here must carry row 1's ids.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsShowTheirOwnFaceWhenRecycledAndOpenTheirDetail() {
        Pull.login();
        // The same fixture is parsed into three bean types. These three adapters open the job
        // detail keyed by workid, so the expected id is "8".
        for (BaseAdapter adapter : new BaseAdapter[] {new F_Findwork_ListAdapter(activity, JSON.parseArray(ROWS, FindworkBean.class)),
                new F_Findwork_List_NearbyAdapter(activity, JSON.parseArray(ROWS, FindworkBean.class)),
                new NearProject_ListAdapter(activity, JSON.parseArray(ROWS, NearProjectBean.class))}) {
            Intent detail = recycleAndTap(adapter, R.id.img_face);
            assertEquals(F_Findwork_DetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("8", detail.getStringExtra("workid"));
        }
        // The worker adapters open the worker detail keyed by resumeid, so the expected id is
        // "w8", and their face view has a different id.
        for (BaseAdapter adapter : new BaseAdapter[] {new F_Findworker_ListAdapter(activity, JSON.parseArray(ROWS, PersonCVBean.class)),
                new F_Findworker_List_NearbyAdapter(activity, JSON.parseArray(ROWS, PersonCVBean.class))}) {
            Intent detail = recycleAndTap(adapter, R.id.img_headimg);
            assertEquals(F_Findworkers_DetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("w8", detail.getStringExtra("resumeid"));
        }
    }

    @Test
    public void aNearProjectFromTheServerOpensItsPost() {
        Pull.login();
        // The projects come live from the server near the given latitude and longitude, so this
        // test depends on the network and on the server's first result.
        List<NearProjectBean> near = api_jz_near.jz_getnearproject("", "23.0040", "113.7530", "0", "10000");
        new NearProject_ListAdapter(activity, near).getView(0, null, new ListView(activity)).findViewById(R.id.rl_root).performClick();
        // The detail activity is built from the intent the click started, so it receives exactly
        // the extras the adapter put in.
        F_Findwork_DetailActivity detail = Robolectric.buildActivity(F_Findwork_DetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The body becomes visible only after the detail has loaded, so the project name is
        // checked after this wait.
        Waiter.until(() -> detail.findViewById(R.id.sv_body).getVisibility() == View.VISIBLE);
        assertEquals("长安镇模具厂", ((TextView) detail.findViewById(R.id.txt_projectname)).getText().toString());
    }
}
