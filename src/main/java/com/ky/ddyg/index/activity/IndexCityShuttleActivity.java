/*
 * Shows the city shuttle page with a title and a call row that opens the phone dialer with the
 * customer service number from string resources.
 */
package com.ky.ddyg.index.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ky.common.activity.base.BaseActivity;
import com.ky.ddyg.view.TitleBarView;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class IndexCityShuttleActivity extends BaseActivity {

    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;

    @Override
    protected void initViews() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        titleBar.setTitleText(R.string.city_shuttle);
    }

    /**
     * No data is loaded; the page is only its layout.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.index_city_shuttle_activity;
    }

    @OnClick({R.id.ll_call_phone})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_call_phone:
                // ACTION_DIAL only fills in the dialer, so the user still confirms the call and no
                // call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.customer_service_phone)));
                startActivity(intent);
                break;
        }
    }
}
