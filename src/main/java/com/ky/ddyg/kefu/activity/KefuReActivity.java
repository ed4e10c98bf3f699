/*
 * Shows the same four customer-service contacts as the ListView screen, but in a RecyclerView with
 * a vertical linear layout and a divider between rows. A button opens the dialer on the hotline
 * number. The list is built once in initData from string resources and handed to
 * KefuRecyclerAdapter, and nothing in this class changes it afterwards.
 */
package com.ky.ddyg.kefu.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ky.common.activity.base.BaseActivity;
import com.ky.ddyg.kefu.adapter.KefuRecyclerAdapter;
import com.ky.ddyg.kefu.model.Kefu;
import com.ky.ddyg.view.DividerItemDecoration;
import com.ky.ddyg.view.TitleBarView;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class KefuReActivity extends BaseActivity {

    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;

    private List<Kefu> kefuList;

    private KefuRecyclerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.kefu_re_activity;
    }

    @Override
    protected void initViews() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        titleBar.setTitleText(R.string.kefu);
    }

    @Override
    protected void initData() {
        loadKefuList();
    }


    private void loadKefuList() {
        kefuList = new ArrayList<>();
        kefuList.add(new Kefu("客服专线", getString(R.string.customer_service_phone)));
        kefuList.add(new Kefu("客服QQ", getString(R.string.qq)));
        kefuList.add(new Kefu("邮箱", getString(R.string.email)));
        kefuList.add(new Kefu("微信公众号", getString(R.string.publish_number)));
        // setHasFixedSize(true) lets the RecyclerView skip re-measuring itself when the adapter
        // contents change. That is fine here because the list is never changed after setup.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        // A RecyclerView with no layout manager lays out no children, so this must be set before
        // any row can appear.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        adapter = new KefuRecyclerAdapter(kefuList);
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.ll_call_phone)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_call_phone:
                // Opens the dialer with the hotline number filled in but does not place the call,
                // so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.customer_service_phone))));
                break;
        }
    }


}
