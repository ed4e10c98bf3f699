/*
 * Lists job postings from the server in a pull-to-refresh list, filtered by four dropdown headers:
 * area, worker type, company type and sort order. Each filter keeps its current name/value pair in
 * a field and swaps it inside the shared queryParams list, then resets pageNo to 1 and asks
 * HttpRequestHelper for that page. Results and picker choices come back as messages on handler,
 * which routes them to loadWorkList, applyWorkerType, applyArea or applySelection. dropdownIndex
 * is set when a header is tapped and tells those methods which header a choice belongs to.
 * onDismiss restores every header to its idle look.
 */
package com.ky.ddyg.index.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ky.common.fragment.base.BaseFragment;
import com.ky.ddyg.adapter.FilterOptions;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.activity.IndexFindWorkDetailsActivity;
import com.ky.ddyg.index.model.Work;
import com.ky.ddyg.index.adapter.WorkListAdapter;
import com.ky.ddyg.index.service.WorkDetailFetcher;
import com.ky.ddyg.index.model.WorkDetail;
import com.ky.ddyg.index.model.WorkerType;
import com.ky.ddyg.model.Area;
import com.ky.ddyg.model.FilterItem;
import com.ky.ddyg.publish.model.PublishAddress;
import com.ky.ddyg.utils.DialogUtils;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.AreaPicker;
import com.ky.ddyg.view.AreaPickerView;
import com.ky.ddyg.view.TitleBarView;
import com.ky.ddyg.view.swipemenulistview.SwipeMenuListView;
import com.ky.gdd.R;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("InflateParams")
public class IndexFindWorkFragment extends BaseFragment implements OnClickListener, OnDismissListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

    //下拉列表
    List<FilterItem> categoryItems = null;
    private List<String> areaNames = new ArrayList<>();
    /**
     * Parameters sent with every page request. initViews builds them, and each filter method
     * removes its old pair and adds a new one, so each key appears once as long as the field still
     * points at the pair that is in the list.
     */
    List<NameValuePair> queryParams;
    List<WorkDetail> workList = null;
    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;
    @ViewInject(R.id.ll_findwork_area)
    private LinearLayout areaLayout;
    @ViewInject(R.id.ll_findwork_type)
    private LinearLayout typeLayout;
    @ViewInject(R.id.ll_findwork_category)
    private LinearLayout categoryLayout;
    @ViewInject(R.id.ll_findwork_more)
    private LinearLayout moreLayout;
    @ViewInject(R.id.tv_findwork_area)
    private TextView areaText;
    @ViewInject(R.id.tv_findwork_type)
    private TextView typeText;
    @ViewInject(R.id.tv_findwork_category)
    private TextView categoryText;
    @ViewInject(R.id.tv_findwork_more)
    private TextView moreText;
    @ViewInject(R.id.iv_findwork_area)
    private ImageView areaArrow;
    @ViewInject(R.id.iv_findwork_type)
    private ImageView typeArrow;
    @ViewInject(R.id.iv_findwork_category)
    private ImageView categoryArrow;
    @ViewInject(R.id.iv_findwork_more)
    private ImageView moreArrow;
    @ViewInject(R.id.mPullRefreshView)
    private AbPullToRefreshView pullRefreshView;
    @ViewInject(R.id.mListView)
    private SwipeMenuListView listView;
    /**
     * The page last requested. Header refresh and filter changes reset it to 1, footer loads
     * increment it, and a failed footer load steps it back.
     */
    private Integer pageNo = 1;
    private ArrayList<String> optionNames = new ArrayList<>();
    private WorkListAdapter workAdapter = null;
    private HttpRequestHelper pageLoader;
    //下拉列表
    private String allLabel = "全部";
    /**
     * These hold the current catid, vcompany, areaid, page and order pairs, so each one can be
     * found and removed from queryParams when its filter changes.
     */
    private NameValuePair catParam;
    private NameValuePair companyParam;
    private NameValuePair areaParam;
    private NameValuePair pageParam;
    private NameValuePair orderParam;
    private String defaultCatId = "0";
    private List<Area> areaList = LocalApplication.getInstance().areas;
    private List<WorkerType> workerTypes = LocalApplication.getInstance().workerTypes;
    PopupWindow popupWindow;
    LinearLayout popupLayout;//popupWindow中的布局
    @ViewInject(R.id.lv1)
    private ListView popupList1;
    @ViewInject(R.id.lv2)
    ListView popupList2;
    @ViewInject(R.id.lv3)
    private ListView popupList3;
    @ViewInject(R.id.ll_layout)
    private LinearLayout contentLayout;
    FilterOptions popupAdapter;
    /**
     * Values are 1 for area, 2 for worker type, 3 for company type and 4 for sort order. It is set
     * in onClick, or from a SELECTED_1 message's arg1.
     */
    int dropdownIndex;//下拉列表项的下标
    String[][] optionGrid;
    private int grayColor;
    /**
     * screenHeight holds half the display height and is used as the popup height.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Sort labels from R.array.work_order, filled when the sort popup opens. buildOrderParam
     * matches labels against this list by position.
     */
    private List<String> orderLabels;
    /**
     * Stored location whose coordinates go into the query; it is 0.0/0.0 when none is saved.
     */
    private PublishAddress location;


    private int arrowDownRes = R.mipmap.arrow_down;
    private int whiteRes = R.color.white;

    /**
     * 加载资源文件中的字符串数组生成字符串列表
     */
    private List<String> loadStringArray(int arrayId) {
        List<String> result = new ArrayList<>();
        String[] items = getResources().getStringArray(arrayId);
        for (int i = 0; i < items.length; i++) {
            result.add(items[i]);
        }
        return result;
    }

    /**
     * Applies a choice from a one-level list or the area picker. Case 1 only updates the area
     * text, because applyArea has already changed the query. Cases 3 and 4 replace their pair and
     * reload from page 1. Other indexes, including 2, do nothing.
     */
    private void applySelection(int index, String label) {
        switch (index) {
            case 1:
                setAreaLabel(label);
                break;
            case 3:
                queryParams.remove(companyParam);
                Log.i("vcompany====", toCompanyValue(label));
                companyParam = new BasicNameValuePair("vcompany", toCompanyValue(label));
                queryParams.add(companyParam);
                //重新加载数据
                pageNo = 1;
                pageLoader.requestPage(queryParams, pageParam, pageNo);
                categoryText.setText(label);
                break;
            case 4:
                moreText.setText(label);
                queryParams.remove(orderParam);
                // buildOrderParam also stores the new pair in orderParam, so the next change
                // removes this one.
                queryParams.add(buildOrderParam(label));
                //重新加载数据
                pageNo = 1;
                pageLoader.requestPage(queryParams, pageParam, pageNo);
                break;
            default:
        }
    }

    /**
     * Handles a worker-type pick sent by the type picker. It swaps catid, reloads page 1, shows
     * the type name and closes the popup.
     */
    private void applyWorkerType(WorkerType wt) {
        queryParams.remove(catParam);
        catParam = new BasicNameValuePair("catid", wt.getCatid());
        queryParams.add(catParam);
        //重新加载数据
        pageNo = 1;
        pageLoader.requestPage(queryParams, pageParam, pageNo);
        setTypeLabel(wt.getCatname());
        popupWindow.dismiss();
    }

    private void setTypeLabel(String label) {
        typeText.setText(label);
    }

    /**
     * Parses a page of JSON into WorkDetail items and merges them into workList. Page 1 replaces
     * the list and closes the loading dialog. Later pages append, and the adapter is told where
     * the new items begin. For example, with 20 items shown, page 2 with 20 items gives start 20
     * and a list of 40.
     */
    private void loadWorkList(String json, Integer page) {
        try {
            WorkDetailFetcher fetcher = new WorkDetailFetcher();
            List<WorkDetail> details = fetcher.parseWorkDetails(json);
            int start = 0;
            Log.i("page==", "" + page);

            if (1 == page) {
                workList.clear();
                DialogUtils.dismissDialog();
            } else {
                start = workList.size();
            }
            // A null or empty page leaves the list as it was, but the adapter is still refreshed
            // and the indicator still ends.
            if (details != null && details.size() > 0) {
                workAdapter.setStartPosition(start);//设置列表项目起始点
                workList.addAll(details);
                // details is cleared only after its items have been copied into workList.
                details.clear();
            }
            workAdapter.notifyDataSetChanged();

            // Ends the indicator that matches the page: the header for page 1, the footer for any
            // later page.
            if (1 == page) {
                pullRefreshView.onHeaderRefreshFinish();
            } else {
                pullRefreshView.onFooterLoadFinish();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The indicator still finishes; a failed footer load steps pageNo back so the next
            // one asks for the same page again.
            if (1 == page) {
                DialogUtils.dismissDialog();
                pullRefreshView.onHeaderRefreshFinish();
            } else {
                pageNo--;
                pullRefreshView.onFooterLoadFinish();
            }
        }
    }

    /**
     * Finds the label's position in orderLabels and maps positions 0, 1 and 2 to ordering by
     * addtime, startdate or distance. A label not in the list keeps index 0 and so sorts by
     * addtime. A position past 2 leaves orderParam as it was.
     */
    private NameValuePair buildOrderParam(String label) {
        int index = 0;
        for (int i = 0; i < orderLabels.size(); i++) {
            if (label.equals(orderLabels.get(i))) {
                index = i;
                break;
            }
        }
        switch (index) {
            case 0://发布时间
                orderParam = new BasicNameValuePair("order", "addtime desc");
                break;
            case 1://开工时间
                orderParam = new BasicNameValuePair("order", "startdate desc");
                break;
            case 2://距离最近
                orderParam = new BasicNameValuePair("order", "distance asc");
                break;
            default:
                break;
        }
        Log.i("orderPair===", orderParam + "");
        return orderParam;
    }

    /**
     * Maps the company-type label to a vcompany value: type_little_work gives "1", type_contractor
     * gives "0", and any other label gives "2".
     */
    private String toCompanyValue(String label) {
        String result;
        if (getString(R.string.type_little_work).equals(label)) {
            result = "1";
        } else if (getString(R.string.type_contractor).equals(label)) {
            result = "0";
        } else {
            result = "2";
        }
        return result;
    }

    /**
     * Width is the full display width and height is half the display height. For example, a
     * 1080x1920 screen gives a 1080x960 popup.
     */
    private void initScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels / 2;
        screenWidth = dm.widthPixels;
        Log.v("屏幕宽高", "宽度" + screenWidth + "高度" + screenHeight);
    }

    private void setAreaLabel(String label) {
        areaText.setText(label);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.index_findwork_fragment;
    }

    /**
     * Builds a new PopupWindow on each call. Indexes 1 and 2 use picker views that report choices
     * through handler. Indexes 3 and 4 use the first list of windows_popupwindow as a single-level
     * list. The window is anchored under v, sized from initScreenSize, and reports its dismissal
     * to this fragment.
     */
    public void showPopup(View v, int index) {
        try {

            popupWindow = new PopupWindow(getActivity());
            // 加载弹出窗口的布局
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.windows_popupwindow, null);
            popupList1 = popupView.findViewById(R.id.lv1);
            popupList2 = popupView.findViewById(R.id.lv2);
            popupList3 = popupView.findViewById(R.id.lv3);
            popupLayout = popupView.findViewById(R.id.lv_layout);
            View view = popupView;
            // Stays true for the two picker cases, which bring their own views and send their
            // choices to handler.
            boolean twoLevel = true;
            switch (index) {
                case 1://地区下拉列表
                    areaPicker = new AreaPickerView(getActivity());
                    areaPicker.setHandler(handler);
                    view = areaPicker.getView();
                    break;
                case 2://类别下拉列表
                    AreaPicker picker = new AreaPicker(getActivity());
                    picker.setHandler(handler);
                    view = picker.getView();
                    break;
                case 3://岗位下拉列表
                    twoLevel = false;
                    popupAdapter = new FilterOptions(getActivity(), loadStringArray(R.array.types));
                    break;
                case 4://排序下拉列表
                    twoLevel = false;
                    orderLabels = loadStringArray(R.array.work_order);
                    popupAdapter = new FilterOptions(getActivity(), orderLabels);
                    break;

                default:
            }
            if (!twoLevel) {//如果只需要一级菜单
                popupList1.setAdapter(popupAdapter);
                // The click uses the dropdownIndex field, not the index argument; onClick sets the
                // field and passes that same value here.
                popupList1.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                        applySelection(dropdownIndex, popupAdapter.getLabel(pos));
                        popupWindow.dismiss();
                    }
                });
            }
            popupWindow.setOnDismissListener(this);
            popupWindow.setWidth(screenWidth);
            popupWindow.setHeight(screenHeight);
            popupWindow.setContentView(view);
            // Being focusable, with a background drawable and outside touch enabled, lets a tap
            // outside the window close it, which triggers onDismiss.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new PaintDrawable());
            popupWindow.showAsDropDown(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private AreaPickerView areaPicker;


    /**
     * Called for SELECTED_1 messages from the area picker. It swaps areaid and reloads page 1,
     * then passes the area name to applySelection, which for index 1 only sets the area text.
     */
    public void applyArea(Area area) {
        queryParams.remove(areaParam);
        Log.i("areaid====", area + "");
        areaParam = new BasicNameValuePair("areaid", area.getAreaid());
        queryParams.add(areaParam);
        //重新加载数据
        pageNo = 1;
        pageLoader.requestPage(queryParams, pageParam, pageNo);
        applySelection(dropdownIndex, area.getAreaname());
        // The null check lets this run even when no popup has been created.
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    /**
     * Sets up the title bar, the default query, the list and the header listeners. initData relies
     * on the pageLoader and queryParams created here.
     */
    @Override
    protected void initViews() {
        try {
            orderLabels = new ArrayList<>();
            // Reads the first saved PublishAddress from the local database. With none saved, the
            // coordinates fall back to 0.0.
            location = LocalApplication.getInstance().dbUtils.findFirst(Selector.from(PublishAddress.class));
            Log.i("address==", "" + location);
            if (location == null) {
                location = new PublishAddress();
                location.setLat(0.0);
                location.setLng(0.0);
            }
            pageLoader = new HttpRequestHelper(handler);

            //绑定参数-------------------------------------------------
            titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
            titleBar.setTitleText(R.string.find_work);
            titleBar.getBtnLeft().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

            setAreaLabel("全部");//设置许多默认值--------------------------------------
            // The default query is m=job, job=jobs, the current page, catid "0", an empty
            // vcompany, areaid "0" and the stored coordinates. The filter pairs are kept in fields
            // so later changes can remove these exact objects.
            queryParams = new ArrayList<>();
            queryParams.add(new BasicNameValuePair("m", "job"));
            queryParams.add(new BasicNameValuePair("job", "jobs"));
            pageParam = new BasicNameValuePair("page", pageNo + "");
            queryParams.add(pageParam);
            catParam = new BasicNameValuePair("catid", defaultCatId);
            queryParams.add(catParam);
            companyParam = new BasicNameValuePair("vcompany", "");
            queryParams.add(companyParam);
            areaParam = new BasicNameValuePair("areaid", "0");
            queryParams.add(areaParam);
            queryParams.add(new BasicNameValuePair("longitude", location.getLng() + ""));
            queryParams.add(new BasicNameValuePair("lantitude", location.getLat() + ""));
            Log.i("nameValuePairList===", queryParams + "");
            pullRefreshView.setOnHeaderRefreshListener(this);
            pullRefreshView.setOnFooterLoadListener(this);
            pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
            pullRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
            workList = new ArrayList<>();

            workAdapter = new WorkListAdapter(getActivity(), workList);
            Log.i("myListViewAdapter====", workAdapter + "");
            listView.setAdapter(workAdapter);
            listView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent i = new Intent(getActivity(), IndexFindWorkDetailsActivity.class);
                    Bundle value = new Bundle();
                    // The detail screen gets only the item id, wrapped in a Work inside a Bundle
                    // stored under "value".
                    value.putSerializable("work", new Work(workList.get(position).getItemid()));
                    i.putExtra("value", value);
                    startActivity(i);
                }
            });

            //下拉列表菜单
            initScreenSize();

            //绑定菜单事件--------------------------------------------------------
            areaLayout.setOnClickListener(this);
            moreLayout.setOnClickListener(this);
            categoryLayout.setOnClickListener(this);
            typeLayout.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initData() {
        // Shows the loading dialog that loadWorkList dismisses once page 1 arrives or fails.
        DialogUtils.showLoading(getActivity());
        pageNo = 1;
        pageLoader.requestPage(queryParams, pageParam, pageNo);
    }

    @Override
    public void onClick(View v) {
        // Highlights the tapped header and records its index, then opens the matching popup under
        // contentLayout. ll_custom_switch_menu behaves like the area header.
        switch (v.getId()) {
            case R.id.ll_custom_switch_menu:
                dropdownIndex = 1;
                areaArrow.setImageResource(R.mipmap.arrow_up);
                areaLayout.setBackgroundResource(R.drawable.nearby_border_selector);
                areaText.setTextColor(getResources().getColor(R.color.common_title));
                break;

            case R.id.ll_findwork_area:
                dropdownIndex = 1;
                areaArrow.setImageResource(R.mipmap.arrow_up);
                areaLayout.setBackgroundResource(R.drawable.nearby_border_selector);
                areaText.setTextColor(getResources().getColor(R.color.common_title));

                break;

            case R.id.ll_findwork_type:
                dropdownIndex = 2;
                typeArrow.setImageResource(R.mipmap.arrow_up);
                typeLayout.setBackgroundResource(R.drawable.nearby_border_selector);
                typeText.setTextColor(getResources().getColor(R.color.common_title));
                break;

            case R.id.ll_findwork_category:
                dropdownIndex = 3;
                categoryArrow.setImageResource(R.mipmap.arrow_up);
                categoryLayout.setBackgroundResource(R.drawable.nearby_border_selector);
                categoryText.setTextColor(getResources().getColor(R.color.common_title));
                break;
            case R.id.ll_findwork_more:
                dropdownIndex = 4;
                moreArrow.setImageResource(R.mipmap.arrow_up);
                moreLayout.setBackgroundResource(R.drawable.nearby_border_selector);
                moreText.setTextColor(getResources().getColor(R.color.common_title));
                break;
        }

        showPopup(contentLayout, dropdownIndex);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss() {
        // Resets all four headers, not only the one that was open, to the down arrow, a white
        // background and gray text.
        grayColor = getActivity().getResources().getColor(R.color.gray);
        areaArrow.setImageResource(arrowDownRes);
        areaLayout.setBackgroundResource(whiteRes);
        areaText.setTextColor(grayColor);

        moreArrow.setImageResource(arrowDownRes);
        moreLayout.setBackgroundResource(whiteRes);
        moreText.setTextColor(grayColor);

        typeArrow.setImageResource(arrowDownRes);
        typeLayout.setBackgroundResource(whiteRes);
        typeText.setTextColor(grayColor);

        categoryArrow.setImageResource(arrowDownRes);
        categoryLayout.setBackgroundResource(whiteRes);
        categoryText.setTextColor(grayColor);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 底部加载监听器
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // pageNo moves forward before the request, and loadWorkList steps it back if handling that
        // page throws.
        pageNo++;
        pageLoader.requestPage(queryParams, pageParam, pageNo);
    }

    /**
     * 刷新监听器
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Pull-down reloads from page 1, which loadWorkList treats as replacing the whole list.
        pageNo = 1;
        pageLoader.requestPage(queryParams, pageParam, pageNo);
    }


    /**
     * Routes picker choices and request results by msg.what.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.SELECTED_2://分类listview点击响应事件
                    applyWorkerType((WorkerType) msg.obj);
                    break;
                case 22://发现工作数据列表获取成功
                    // Uses the current pageNo, so the response is treated as the most recently
                    // requested page.
                    loadWorkList((String) msg.obj, pageNo);
                    break;

                case 99:
                    String label = (String) msg.obj;
                    // Message 99 carries a label string and applies it to whichever header
                    // dropdownIndex names.
                    applySelection(dropdownIndex, label);
                    popupWindow.dismiss();

                    break;
                case Constants.SELECTED_1://点击一级菜单某项后
                    // arg1 sets dropdownIndex before applyArea runs, so the area name goes to the
                    // right header.
                    dropdownIndex = msg.arg1;
                    Area area = (Area) msg.obj;
                    applyArea(area);

                    break;
                default:
                    break;
            }
        }

    };

}
