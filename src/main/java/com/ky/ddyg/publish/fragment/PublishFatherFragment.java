/*
 * Shows the publish tab: a title bar and two entries, one opening the find-worker publish screen
 * and one the team resume screen.
 */
package com.ky.ddyg.publish.fragment;

import android.content.Intent;
import android.view.View;

import com.ky.common.fragment.base.BaseFragment;
import com.ky.ddyg.publish.activity.PublishFindWorkerActivity;
import com.ky.ddyg.publish.activity.TeamResumeActivity;
import com.ky.ddyg.view.TitleBarView;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 发布：发布招工、班组简历
 */
public class PublishFatherFragment extends BaseFragment {

    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.publish_father_fragment;
    }

    @Override
    protected void initViews() {
        // Four visibility flags for parts of the title bar; only the second part is shown.
        titleBar.setCommonTitle(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        titleBar.setTitleText(R.string.publish);
    }

    @Override
    protected void initData() {
    }

    /**
     * xUtils binds both layout ids to this method, so a tap on either entry arrives here.
     */
    @OnClick({R.id.ll_publish_job, R.id.ll_publish_team_resume})
    private void onClick(View view) {
        // Each id starts its own screen; an id not listed here does nothing.
        switch (view.getId()) {
            case R.id.ll_publish_job:
                startActivity(new Intent(getActivity(), PublishFindWorkerActivity.class));
                break;
            case R.id.ll_publish_team_resume:
                startActivity(new Intent(getActivity(), TeamResumeActivity.class));
                break;
        }
    }
}
