/*
 * Lists the publish categories and opens the matching screen: initData turns the titles array into
 * CategoryItem rows for the ListView, and a tap on position 0 starts MyPublishFindWorkerActivity
 * with a fade transition.
 */
package com.ky.ddyg.my.publish.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ky.common.activity.base.BaseActivity;
import com.ky.ddyg.model.CategoryItem;
import com.ky.ddyg.publish.adapter.PublishAdapter;
import com.ky.ddyg.view.TitleBarView;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MyPublishFatherActivity extends BaseActivity {

    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;

    @ViewInject(R.id.lv_publish_father)
    private ListView listView;

    private PublishAdapter adapter;

    private List<CategoryItem> items = null;

    /**
     * Each non-empty entry becomes one row; the case numbers in the click switch follow the
     * filtered order, so an empty string here shifts every later position down by one.
     */
    private String[] titles = {"找工人"};

    @Override
    protected int getLayoutId() {
        return R.layout.my_publish_father_fragment;
    }

    @Override
    protected void initData() {
        items = new ArrayList<CategoryItem>();
        for (String str : titles) {
            if (!str.isEmpty()) {
                items.add(new CategoryItem(str));
            }
        }
        adapter = new PublishAdapter(this, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    // The only row, "找工人", opens the find-worker list; any other position falls
                    // through to default and does nothing.
                    case 0:
                        Intent intent = new Intent(MyPublishFatherActivity.this, MyPublishFindWorkerActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_alpha_in, R.anim.push_alpha_out);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        titleBar.setTitleText(R.string.publish);
    }
}
