/*
 * Shows the current user's find-worker postings in a pull-to-refresh list with two status tabs.
 * initData builds the request parameters from the logged-in user and the first stored
 * PublishAddress. It then wires the tabs, pull gestures and row clicks, and sends the first
 * request. Each request goes through db.request with code 150, and replies arrive on handler. The
 * handler passes non-empty bodies to loadWorkers, which replaces or extends workers depending on
 * the page number. The page field is shared by the refresh, load-more and tab paths.
 */
package com.ky.ddyg.my.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ky.common.activity.base.BaseActivity;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.activity.IndexFindWorkDetailsActivity;
import com.ky.ddyg.index.service.WorkDetailFetcher;
import com.ky.ddyg.index.model.Work;
import com.ky.ddyg.index.model.WorkDetail;
import com.ky.ddyg.model.User;
import com.ky.ddyg.index.adapter.WorkListAdapter;
import com.ky.ddyg.publish.model.PublishAddress;
import com.ky.ddyg.utils.DialogUtils;
import com.ky.ddyg.utils.EmptyViewHelper;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.SwitchBarView;
import com.ky.ddyg.view.TitleBarView;
import com.ky.gdd.R;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyPublishFindWorkerActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;

    @ViewInject(R.id.mSwitchBarView)
    SwitchBarView switchBar;

    @ViewInject(R.id.mPullRefreshView)
    private AbPullToRefreshView pullRefreshView;
    @ViewInject(R.id.mListView)
    private ListView listView;
    private ViewStub emptyStub;

    /**
     * One list reused by every request; pageParam and statusParam are kept as fields so the exact
     * pair objects can be removed before their replacements are added.
     */
    List<NameValuePair> params;
    NameValuePair pageParam;
    NameValuePair statusParam;
    private User user;
    private PublishAddress publishAddress;
    /**
     * Page to request next: reset to 1 on refresh or tab switch, raised on load-more, and lowered
     * again when parsing a reply throws.
     */
    Integer page = 1;

    private List<WorkDetail> workers = null;
    private WorkListAdapter adapter = null;

    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.my_publish_findworker_father_fragment;
    }

    @Override
    protected void initViews() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        titleBar.setTitleText(R.string.find_worker);
    }


    @Override
    protected void initData() {
        // Any exception in setup is only printed and leaves the remaining steps undone, including
        // the listeners and the first request. For instance, the getter calls throw when user or
        // publishAddress is null.
        try {
            db = new HttpRequestHelper(handler);
            user = LocalApplication.getInstance().user;
            publishAddress = LocalApplication.getInstance().dbUtils.findFirst(Selector.from(PublishAddress.class));
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("m", "job"));
            params.add(new BasicNameValuePair("job", "joblist"));
            params.add(new BasicNameValuePair("username", user.getUsername()));
            // Coordinates come from the stored address, not from the device's current location.
            params.add(new BasicNameValuePair("longitude", "" + publishAddress.getLng()));
            params.add(new BasicNameValuePair("lantitude", "" + publishAddress.getLat()));
            // statusParam is prepared here but joins params only when a tab is tapped.
            statusParam = new BasicNameValuePair("status", "4");
            pageParam = new BasicNameValuePair("page", "" + page);
            params.add(pageParam);

            switchBar.setStyle(0);
            // The left tab asks for status 4 and the right tab for status 5; both restart at page
            // 1 so the reply clears the list. For example, tapping the right tab after the left
            // replaces the status=4 pair with status=5 and re-adds a page=1 pair.
            switchBar.getLl_left().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    params.remove(statusParam);
                    statusParam = new BasicNameValuePair("status", "4");
                    params.add(statusParam);
                    params.remove(pageParam);
                    page = 1;
                    pageParam = new BasicNameValuePair("page", "" + page);
                    params.add(pageParam);
                    db.request(150, params, pageParam, page);
                }
            });

            switchBar.getLl_right().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    params.remove(statusParam);
                    statusParam = new BasicNameValuePair("status", "5");
                    params.add(statusParam);
                    params.remove(pageParam);
                    page = 1;
                    pageParam = new BasicNameValuePair("page", "" + page);
                    params.add(pageParam);
                    db.request(150, params, pageParam, page);
                }
            });

            pullRefreshView.setOnHeaderRefreshListener(this);
            pullRefreshView.setOnFooterLoadListener(this);
            pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
            pullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

            //列表
            workers = new ArrayList<WorkDetail>();
            adapter = new WorkListAdapter(MyPublishFindWorkerActivity.this, workers);

            listView.setAdapter(adapter);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(pageSize, pageSize, pageSize, pageSize);
            listView.setLayoutParams(layoutParams);
            // The row position is used directly as an index into workers, the list the adapter
            // displays. The detail screen gets only the item id, wrapped in a Work stored under
            // key "work" in a Bundle passed as "value".
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String id = workers.get(i).getItemid();
                    Intent intent = new Intent(MyPublishFindWorkerActivity.this, IndexFindWorkDetailsActivity.class);
                    Bundle value = new Bundle();
                    value.putSerializable("work", new Work(id));
                    intent.putExtra("value", value);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_alpha_in, R.anim.push_alpha_out);
                }
            });
            // The handler dismisses this dialog on an empty body or a failure; otherwise
            // loadWorkers dismisses it for a page-1 reply.
            DialogUtils.showLoading(MyPublishFindWorkerActivity.this);
            db.request(150, params, pageParam, page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        page = 1;
        db.request(150, params, pageParam, page);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        page++;
        db.request(150, params, pageParam, page);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // request(150, ...) replies arg1 = 150, what = page, obj = body (null when the request failed).
            switch (msg.obj == null ? HttpRequestHelper.MSG_HTTP_FAIL : HttpRequestHelper.MSG_HTTP_SUCCESS) {
                case HttpRequestHelper.MSG_HTTP_SUCCESS:
                    String result = (String) msg.obj;
                    // An empty body stops both pull indicators and the dialog without changing the
                    // list.
                    if (TextUtils.isEmpty(result)) {
                        DialogUtils.dismissDialog();
                        pullRefreshView.onHeaderRefreshFinish();
                        pullRefreshView.onFooterLoadFinish();
                    } else {
                        // The page number: 1 means the result replaces the list.
                        loadWorkers(result, msg.what);
                    }
                    break;
                case HttpRequestHelper.MSG_HTTP_FAIL:
                    DialogUtils.dismissDialog();
                    DialogUtils.showMessage(getResources().getString(R.string.net_error), MyPublishFindWorkerActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Parses result into WorkDetail items and merges them: page 1 replaces the list, later pages
     * append to it.
     */
    private void loadWorkers(String result, Integer what) {
        try {
            List<WorkDetail> results = new WorkDetailFetcher().parseWorkDetails(result);
            int start = 0;
            if (1 == what) {
                workers.clear();
                DialogUtils.dismissDialog();
            } else {
                // Index where the new page starts, handed to the adapter; with 20 rows already
                // shown, the next page's rows start at 20.
                start = workers.size();
            }
            if (results != null && results.size() > 0) {
                EmptyViewHelper.hideEmptyView(emptyStub, listView, this);
                adapter.setStartPosition(start);
                workers.addAll(results);
                // addAll has already copied the references into workers, so clearing results does
                // not empty the list.
                results.clear();
            } else {
                // An empty later page leaves the existing rows as they are; only an empty first
                // page shows the empty view.
                if (1 == what) {
                    emptyStub = EmptyViewHelper.showEmptyView(emptyStub, listView, this);
                }
            }
            adapter.notifyDataSetChanged();
            // Page 1 can come from a pull-down, the initial load or a tab switch, so both
            // indicators are stopped; later pages come only from load-more.
            if (1 == what) {
                pullRefreshView.onHeaderRefreshFinish();
                pullRefreshView.onFooterLoadFinish();
            } else {
                pullRefreshView.onFooterLoadFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Undoes the increment from onFooterLoad so the next load-more asks for the same page
            // again.
            page--;
        }
    }
}
