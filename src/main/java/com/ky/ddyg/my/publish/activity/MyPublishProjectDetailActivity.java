/*
 * Sets up a project detail screen: the title bar gets a delete label on its right button, and the
 * switch bar's left tab is labelled read. initData loads nothing, and the left tab's click
 * listener has an empty body.
 */
package com.ky.ddyg.my.publish.activity;

import android.view.View;

import com.ky.common.activity.base.BaseDataBindingActivity;
import com.ky.ddyg.view.SwitchBarView;
import com.ky.ddyg.view.TitleBarView;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyPublishProjectDetailActivity extends BaseDataBindingActivity {
    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;

    @ViewInject(R.id.mSwitchBarView)
    private SwitchBarView switchBar;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_publish_project_detail;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        titleBar.setTitleText(R.string.detail);
        // Only the label is set here; no click listener is attached to the right button in this
        // class.
        titleBar.setBtnRightTxt(R.string.delete);

        switchBar.setLeftText(R.string.read);
        switchBar.getLl_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
