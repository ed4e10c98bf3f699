/*
 * Supplies the invitation layout and sets the title bar's visibilities and title text; it has no
 * data to load.
 */
package com.ky.ddyg.index.activity;

import android.view.View;

import com.ky.common.activity.base.BaseActivity;
import com.ky.ddyg.view.TitleBarView;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Opened once the referral offer has been shared: tells how the invitation works.
 */
public class IndexInvitationActivity extends BaseActivity {

    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.index_invitation_activity;
    }

    @Override
    protected void initViews() {
        // Each argument is a View visibility constant for one part of the common title bar.
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        titleBar.setTitleText(R.string.invitation);
    }

    @Override
    protected void initData() {
    }
}
