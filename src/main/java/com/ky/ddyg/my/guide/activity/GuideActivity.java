/*
 * Shows one help topic as a list of images: initViews reads the launching intent and sets the
 * title bar, then initData takes the Guide list the intent carries under "guideList" and binds it
 * to the ListView through GuideAdapter.
 */
package com.ky.ddyg.my.guide.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ky.common.activity.base.BaseActivity;
import com.ky.ddyg.my.guide.adapter.GuideAdapter;
import com.ky.ddyg.my.guide.model.Guide;
import com.ky.ddyg.view.TitleBarView;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {


    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;
    @ViewInject(R.id.mListView)
    private ListView listView;

    private List<Guide> guides;
    private GuideAdapter adapter;
    private String title;
    /**
     * Set in initViews and read in initData, so initViews has to run first or initData finds it
     * null.
     */
    private Intent intent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initData() {
        guides = new ArrayList<Guide>();
        guides = (List<Guide>) intent.getSerializableExtra("guideList");

        adapter = new GuideAdapter(this,guides);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        title = "";
        intent = getIntent();
        title = intent.getStringExtra("title");
        // Shows the first two title-bar elements and hides the last two, then puts the intent's
        // title text in the bar.
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        titleBar.setTitleText(title);
    }
}
