/*
 * Shows the logged-in user's message list with pull-to-refresh and page-by-page loading. initData
 * builds the HttpRequestHelper around a PushHandler, wires the unread/read switch, refresh
 * listeners, adapter and item click, then requests page 1. A header refresh resets pageNumber to
 * 1, and a footer load increments it before each request. loadPushes parses a response JSON into
 * pushList for a given page. pushList is shared with the adapter, so each change to it here is
 * followed by notifyDataSetChanged.
 */
package com.ky.ddyg.message.activity;

import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ky.common.activity.base.BaseActivity;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.message.adapter.PushListAdapter;
import com.ky.ddyg.message.data.PushRepository;
import com.ky.ddyg.message.model.Push;
import com.ky.ddyg.model.User;
import com.ky.ddyg.utils.DialogUtils;
import com.ky.ddyg.utils.EmptyViewHelper;
import com.ky.ddyg.utils.RequestParamsBuilder;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.SwitchBarView;
import com.ky.ddyg.view.TitleBarView;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PushListActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener{

    static final String TAG = PushListActivity.class.getSimpleName();


    @ViewInject(R.id.title_bar) TitleBarView titleBar;
    @ViewInject(R.id.mSwitchBarView) SwitchBarView switchBar;
    @ViewInject(R.id.mListView) private ListView listView;
    @ViewInject(R.id.mPullRefreshView) private AbPullToRefreshView refreshView;

    //空数据View
    @ViewInject(R.id.vs_list_view_empty_data)
    private ViewStub emptyViewStub;

    List<Push> pushList;
    PushListAdapter adapter;
    HttpRequestHelper apiClient;
    private User currentUser;

    /**
     * Page to request next. It is 1 on start and on header refresh, incremented by a footer load,
     * and decremented by loadPushes when parsing fails.
     */
    int pageNumber = 1;
    //默认未读
    int readFlag;
    ReadStatus readStatus = ReadStatus.READ;

    Handler handler = new PushHandler(this);

    /**
     * Empties the shared list and refreshes the adapter so the view stops showing the removed
     * items.
     */
    final void clearList(){
        pushList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the loading dialog and requests page pageNumber of the current user's messages,
     * sending read as isread. currentUser must already be set, which initData does before its
     * first call.
     */
    void requestPushList(int read){
        DialogUtils.showLoading(this);
        apiClient.request(RequestParamsBuilder.build(new BasicNameValuePair("m", "member"), new BasicNameValuePair("job", "message"),
                new BasicNameValuePair("username", currentUser.getUsername()), new BasicNameValuePair("isread", "" + read),
                new BasicNameValuePair("page", "" + pageNumber)));
    }
    /**
     * Sends a readmsg request for one message id together with the current page number.
     */
    void markAsRead(String msgId){
        apiClient.request(RequestParamsBuilder.build(new BasicNameValuePair("m", "member"), new BasicNameValuePair("job", "readmsg"),
                new BasicNameValuePair("id", msgId),
                new BasicNameValuePair("page", "" + pageNumber)), 210);
    }

    /**
     * Page 1 replaces the list contents, while later pages append. Example: with 20 items loaded,
     * page 3 sets the adapter start position to 20 and adds its items after them.
     */
    void loadPushes(String pushesJson, int page){
        try{
            PushRepository mPushRepository = new PushRepository();
            List<Push> pushes = mPushRepository.parsePushList(pushesJson);
            //如果是第一页,先清空列表数据源
            int start = 0;
            if(1 == page){
                pushList.clear();
            }else{
                //如果不是第一页，初始adapter的item开始位置
                start = pushList.size();
            }
            // A null or empty later page leaves the list unchanged and only ends the footer
            // loading, while an empty first page shows the empty-data view.
            if(pushes != null && pushes.size() > 0) {
                EmptyViewHelper.hideEmptyView(emptyViewStub, listView, PushListActivity.this);
                //以不同的起始点开始初始化adapter缓存初始化
                adapter.setStartPosition(start);
                pushList.addAll(pushes);
                // The parsed list is emptied once its items have been copied into pushList.
                pushes.clear();
            }else{
                if(1 == page){
                    //加载不到数据时显示空数据View
                    emptyViewStub = EmptyViewHelper.showEmptyView(emptyViewStub, listView, PushListActivity.this);
                }
            }
            adapter.notifyDataSetChanged();
            // Page 1 may come from a header refresh or from the initial load, so both indicators
            // are stopped; later pages come only from a footer load.
            if(1 == page){
                refreshView.onHeaderRefreshFinish();
                refreshView.onFooterLoadFinish();
            }else{
                refreshView.onFooterLoadFinish();
            }
        }catch(Exception e){
            e.printStackTrace();
            // Undoes the increment made by onFooterLoad, so the next footer load asks for the same
            // page again.
            pageNumber--;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.push_list_activity;
    }

    @Override
    protected void initViews() {
        titleBar.setCommonTitle(View.VISIBLE, 0, View.GONE, 0);
        titleBar.setTitleText(R.string.push_list);
        titleBar.setBtnRightTxt(R.string.delete);
        // The delete button's behaviour lives in DeleteClickListener, which receives this
        // activity.
        titleBar.getBtnRight().setOnClickListener(new DeleteClickListener(this));
     }

    @Override
    protected void initData() {
        apiClient = new HttpRequestHelper(handler);
        currentUser = LocalApplication.getInstance().user;
        // Starts at 0 and is sent as isread with each list request from this activity.
        readFlag = 0;
        switchBar.setStyle(0);
        switchBar.setLeftText(R.string.unread);
        switchBar.setRightText(R.string.read);

        // Each tab gets its own listener that holds this activity.
        switchBar.getLl_left().setOnClickListener(new UnreadTabListener(this));
        switchBar.getLl_right().setOnClickListener(new ReadTabListener(this));

        //设置监听器
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);

        //设置进度条的样式
        refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

        // The list must exist before the adapter is built and before the first request, since the
        // adapter shares it.
        pushList = new ArrayList<Push>();
        adapter = new PushListAdapter(this, pushList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));

        pageNumber = 1;
        requestPushList(readFlag);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        pageNumber++;
        requestPushList(readFlag);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        pageNumber = 1;
        requestPushList(readFlag);
    }
}
