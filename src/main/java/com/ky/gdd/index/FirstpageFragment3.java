/*
 * Builds a home-screen fragment with a location label, a slideshow and a grid of tiles; each tile
 * opens F_WebActivity1 with a title and a URL that mostly carries the current region code. On
 * creation it takes the region list from the local cache or, if none is cached, fetches it from
 * the server on a background thread. A Handler on the UI thread then filters out the top-level
 * regions. The label is first set by matching the device's located city against a served city
 * list, with 东莞 as the fallback. Tapping the label toggles a panel of cascading region lists, and
 * picks there update the label, the region code and the picked region id.
 */
package com.ky.gdd.index;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ky.bean.City;
import com.ky.bean.RegionBean;
import com.ky.bean.UpdateBean;
import com.ky.bean.UserInfo;
import com.ky.custom_adapter.F_Findwork_RegionAdapter;
import com.ky.custom_ui.SlideShowView;
import com.ky.gdd.R;
import com.ky.gdd.login.LoginActivity;
import com.ky.rest_api.api_filter;
import com.ky.utils.ActivityUtil;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.WarnUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstpageFragment3 extends Fragment {
    private TextView txt_title;
    private LinearLayout ll_p6, ll_publish, ll_location, ll_regionlist;
    private ListView list_one, list_two, list_three;
    private TextView txt_my, txt_location;

    private Bundle bundle;
    private UserInfo user;
    private SlideShowView slideshowView;
    /**
     * True while the region panel is open; the location click flips it, and refurshListData clears
     * it so the next tap reopens the panel.
     */
    private boolean regionlistview;
    private F_Findwork_RegionAdapter threeadapter, twoadapter, oneadapter;

    private LinearLayout ll_btn, ll_case;
    private RelativeLayout relative_title, rl_overalldecoration, rl_1, rl_2, rl_3, rl_4, rl_6, rl_7, rl_8, rl_9, rl_10, rl_11, rl_12;

    /**
     * 屏幕信息
     */
    DisplayMetrics dm;

    private static final int TOP_MSG = 0x1;
    private ViewGroup mAltParent;
    private RegionBean regionBean;
    /**
     * Full flat region list shared by all three levels; each level is built by filtering it on
     * parent id. It is replaced from a background thread when nothing is cached.
     */
    private List<RegionBean> regionList = new ArrayList<RegionBean>();
    /**
     * Top level of the panel, rebuilt by getRegionlist after the adapters already exist, so the
     * first adapter is handed the current list each time the panel opens.
     */
    private List<RegionBean> regionList1 = new ArrayList<RegionBean>();
    private List<RegionBean> regionList2 = new ArrayList<RegionBean>();
    private List<RegionBean> regionList3 = new ArrayList<RegionBean>();
    /**
     * Comma-split "code#name" entries of served cities; it stays null when no location or update
     * list was available, which the list click loops guard against.
     */
    private String[] citys;
    private String[] provinces;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_firstpage2, container,
                false);

        // getRegionData only posts a message, so its filtering runs after this method returns,
        // when the adapters below already exist.
        getRegionData();
        initView(view);

        // This must follow initView, which assigns dm; initRegionList reads dm.heightPixels and
        // would fail on a null dm if the order were swapped.
        initRegionList(view);
        return view;
    }

    /**
     * Id of the region last picked in the panel, written by refurshListData; it starts at "0"
     * before any pick.
     */
    private String codeid = "0";
    String key = "";

    private void initView(View view) {
        // One Bundle is reused for every tile click; each case writes the same two keys, "title"
        // and "tourl", so no stale value from an earlier click survives into the next launch.
        bundle = new Bundle();
        MyOnclickListener mOnclickListener = new MyOnclickListener();

        ll_location = (LinearLayout) view.findViewById(R.id.ll_location);
        ll_location.setOnClickListener(mOnclickListener);
        txt_location = (TextView) view.findViewById(R.id.txt_location);
        // With no located city, or no cached update list, the label falls back to 东莞 and region
        // keeps its default code.
        AMapLocation mapLocation = ApplicationUtil
                .getLocationInfo(getActivity());
        if (mapLocation != null) {
            List<UpdateBean> updatelist = ApplicationUtil
                    .getUpdatelistInfo(getActivity());
            if (updatelist != null) {
                // Element 12 of the update list supplies, through its getNowver value, the
                // comma-separated "code#name" entries; each entry is split on "#" below, code
                // first and name second.
                citys = updatelist.get(12).getNowver().split(",");
                // The map service returns city names with a trailing suffix character; dropping
                // the last character lets the name match the bare names in the served list. An
                // empty city name stays empty and matches no served city.
                String city = mapLocation.getCity().substring(0,
                        Math.max(0, mapLocation.getCity().length() - 1));
                // There is no break, so every entry is checked and a later match overwrites the
                // label and code set by an earlier one.
                for (int i = 0; i < citys.length; i++) {
                    if (city.equals(citys[i].split("#")[1])) {
                        txt_location.setText(city);
                        region = citys[i].split("#")[0];
                    }
                }
                // No match ever writes 地区, so if the label still reads 地区 the located city isn't
                // served; the user sees a notice and region keeps its default code.
                if (txt_location.getText().equals("地区")) {
                    ApplicationUtil.SetCustomDialog(getActivity(),
                            "   哎呀，家匠暂时还未入驻您所在城市。我们正在快马加鞭火速开通中，请您耐心等待！");
                    txt_location.setText("东莞");
                }
            } else {
                txt_location.setText("东莞");
            }
        } else {
            txt_location.setText("东莞");
        }
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        ll_publish = (LinearLayout) view.findViewById(R.id.ll_publish);
        ll_publish.setOnClickListener(mOnclickListener);

        relative_title = (RelativeLayout) view
                .findViewById(R.id.relative_title);
        rl_overalldecoration = (RelativeLayout) view
                .findViewById(R.id.rl_overalldecoration);
        rl_overalldecoration.setOnClickListener(mOnclickListener);
        ll_btn = (LinearLayout) view.findViewById(R.id.ll_btn);
        ll_case = (LinearLayout) view.findViewById(R.id.ll_case);
        rl_1 = (RelativeLayout) view.findViewById(R.id.rl_1);
        rl_1.setOnClickListener(mOnclickListener);
        rl_2 = (RelativeLayout) view.findViewById(R.id.rl_2);
        rl_2.setOnClickListener(mOnclickListener);
        rl_3 = (RelativeLayout) view.findViewById(R.id.rl_3);
        rl_3.setOnClickListener(mOnclickListener);
        rl_4 = (RelativeLayout) view.findViewById(R.id.rl_4);
        rl_4.setOnClickListener(mOnclickListener);
        rl_6 = (RelativeLayout) view.findViewById(R.id.rl_6);
        rl_6.setOnClickListener(mOnclickListener);
        rl_7 = (RelativeLayout) view.findViewById(R.id.rl_7);
        rl_7.setOnClickListener(mOnclickListener);
        rl_8 = (RelativeLayout) view.findViewById(R.id.rl_8);
        rl_8.setOnClickListener(mOnclickListener);
        rl_9 = (RelativeLayout) view.findViewById(R.id.rl_9);
        rl_9.setOnClickListener(mOnclickListener);
        rl_10 = (RelativeLayout) view.findViewById(R.id.rl_10);
        rl_10.setOnClickListener(mOnclickListener);
        rl_11 = (RelativeLayout) view.findViewById(R.id.rl_11);
        rl_11.setOnClickListener(mOnclickListener);
        rl_12 = (RelativeLayout) view.findViewById(R.id.rl_12);
        rl_12.setOnClickListener(mOnclickListener);

        ll_p6 = (LinearLayout) view.findViewById(R.id.ll_p6);

        // The heights below are percentages of the screen height, multiplied before the integer
        // division so a fraction like 20/100 doesn't truncate to zero; on a 1920-pixel-tall screen
        // the slideshow gets 384 px and rl_1 gets 230 px, since 230.4 is truncated.
        slideshowView = (SlideShowView) view.findViewById(R.id.slideshowView);
        /**
         * 获取屏幕信息
         */
        dm = getResources().getDisplayMetrics();
        // 设置幻灯片的高

        slideshowView.getLayoutParams().height = dm.heightPixels * 20 / 100;
        // 设置按钮的高
        // 首页按钮
        rl_1.getLayoutParams().height = dm.heightPixels * 12 / 100;
        rl_2.getLayoutParams().height = dm.heightPixels * 12 / 100;
        rl_overalldecoration.getLayoutParams().height = dm.heightPixels * 16 / 100;
        // 案例展示
        rl_6.getLayoutParams().height = dm.heightPixels * 11 / 100;
        rl_7.getLayoutParams().height = dm.heightPixels * 11 / 100;
        rl_8.getLayoutParams().height = dm.heightPixels * 11 / 100;
        rl_9.getLayoutParams().height = dm.heightPixels * 11 / 100;
        rl_10.getLayoutParams().height = dm.heightPixels * 5 / 100;
        // 上方按钮
        ll_location.getLayoutParams().height = dm.heightPixels * 7 / 100;
        ll_publish.getLayoutParams().height = dm.heightPixels * 7 / 100;

    }

    /**
     * Either path ends by sending message 17, so the filtering in the handler runs the same way
     * whether the list came from cache or server.
     */
    private void getRegionData() {
        // 获取地区列表，本地没有缓存时从服务器加载
        regionList = ApplicationUtil.getRegionListInfo(getActivity());
        if (regionList == null) {
            // The network call runs off the UI thread, then saves the result to the cache so later
            // creations skip the fetch; a null result is cached as well and is reported by the
            // handler.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    regionList = api_filter.base_getregion("0");

                    ApplicationUtil.saveRegionListInfo(getActivity(),
                            regionList);
                    Message msg = new Message();
                    msg.what = 17;
                    handler.sendMessage(msg);
                }
            }).start();
        } else {
            // Even with a cached list the message is posted rather than handled in place, so the
            // filtering still waits until the view has been built.
            Message msg = new Message();
            msg.what = 17;
            handler.sendMessage(msg);
        }
    }

    /**
     * Constructed with no Looper argument during fragment creation, so it is bound to the UI
     * thread and handleMessage runs there even when the background fetch sent the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 17:
                    // A null list means the fetch produced nothing; the user gets a service-busy
                    // toast and the panel's top level stays empty.
                    if (regionList != null) {
                        getRegionlist();
                    } else {
                        WarnUtils
                                .showShortToast(getString(R.string.toast_service_busy));
                    }
                    break;
            }
        }
    };

    /**
     * Shared match flag for the first- and second-level clicks; each click sets it on a match and
     * resets it to false before returning.
     */
    boolean isExist = false;

    /**
     * Builds the panel's top level from entries whose parent id is "20", replacing the list object
     * rather than clearing it, so adapters holding the old list don't see the change until setList
     * is called.
     */
    private void getRegionlist() {
        regionList1 = new ArrayList<RegionBean>();
        for (int i = 0; i < regionList.size(); i++) {
            if (regionList.get(i).getParentid().equals("20")) {
                regionList1.add(regionList.get(i));
            }
        }

    }

    private void initRegionList(View view) {
        ll_regionlist = (LinearLayout) view.findViewById(R.id.ll_regionlist);
        // 45% of screen height, so the panel is 864 px on a 1920-pixel screen.
        ll_regionlist.getLayoutParams().height = dm.heightPixels * 45 / 100;
        list_one = (ListView) view.findViewById(R.id.list_one);
        list_two = (ListView) view.findViewById(R.id.list_two);
        list_three = (ListView) view.findViewById(R.id.list_three);
        // Each adapter starts with whatever list object the field holds now; later reassignments
        // of regionList1 and regionList3 reach the adapters only through setList.
        oneadapter = new F_Findwork_RegionAdapter(getActivity(), regionList1);
        list_one.setAdapter(oneadapter);
        twoadapter = new F_Findwork_RegionAdapter(getActivity(), regionList2);
        list_two.setAdapter(twoadapter);
        threeadapter = new F_Findwork_RegionAdapter(getActivity(), regionList3);
        list_three.setAdapter(threeadapter);
        Onelistclick1 onelistclick1 = new Onelistclick1();
        Twolistclick1 twolistclick1 = new Twolistclick1();
        Threelistclick1 threelistclick1 = new Threelistclick1();
        list_one.setOnItemClickListener(onelistclick1);
        list_two.setOnItemClickListener(twolistclick1);
        list_three.setOnItemClickListener(threelistclick1);
    }

    /**
     * Request code 1 carries a picked City in the "city" extra; only the label changes, while
     * region and codeid are left as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == getActivity().RESULT_OK) {
                    City city = (City) data.getSerializableExtra("city");
                    txt_location.setText(city.getCity());
                }
                break;
        }
    }

    /**
     * Each clickable view id maps to one branch; all web branches pass request code 0 and the
     * shared bundle to F_WebActivity1.
     */
    private class MyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int mID = v.getId();
            // Reloaded on each click, so a login or logout elsewhere is seen by the next tap.
            user = ApplicationUtil.getUserInfo(getActivity());
            switch (mID) {

                case R.id.rl_1:
                    bundle.putString("title", "工人超市");
                    bundle.putString("tourl",
                            "http://www.app-host.example/New/WorkerSupermarket?" + region);
                    ActivityUtil.toActForResult(getActivity(),
                            F_WebActivity1.class, bundle, 0);
                    break;
                case R.id.rl_2:
                    bundle.putString("title", "小装小改");
                    bundle.putString("tourl",
                            "http://www.app-host.example/New/DecorateModify?" + region);
                    ActivityUtil.toActForResult(getActivity(),
                            F_WebActivity1.class, bundle, 0);
                    break;
                case R.id.rl_overalldecoration:
                    bundle.putString("title", "家装清包");
                    bundle.putString("tourl",
                            "http://www.app-host.example/New/Full?" + region);
                    ActivityUtil.toActForResult(getActivity(),
                            F_WebActivity1.class, bundle, 0);
                    break;
                case R.id.rl_3:
                    bundle.putString("title", "上门安装");
                    bundle.putString("tourl",
                            "http://www.app-host.example/New/Maintenance?" + region);
                    ActivityUtil.toActForResult(getActivity(),
                            F_WebActivity1.class, bundle, 0);
                    break;
                case R.id.rl_4:
                    bundle.putString("title", "材料配送");
                    bundle.putString("tourl",
                            "http://www.app-host.example/New/Material?" + region);
                    ActivityUtil.toActForResult(getActivity(),
                            F_WebActivity1.class, bundle, 0);
                    break;
                case R.id.rl_6:// 案例展示
                    bundle.putString("title", "案例展示");
                    bundle.putString("tourl",
                            "http://www.app-host.example/New/ShowCase?" + region);
                    ActivityUtil.toActForResult(getActivity(),
                            F_WebActivity1.class, bundle, 0);
                    break;
                case R.id.rl_7:// 专题列表
                    bundle.putString("title", getString(R.string.index_btn_rl_7));
                    bundle.putString("tourl",
                            "http://www.app-host.example/Topic/list?" + region);
                    ActivityUtil.toActForResult(getActivity(),
                            F_WebActivity1.class, bundle, 0);
                    break;
                case R.id.rl_8:// 工友排行
                    bundle.putString("title", "工友排行");
                    bundle.putString("tourl",
                            "http://www.app-host.example/New/HomeWorkers?" + region);
                    ActivityUtil.toActForResult(getActivity(),
                            F_WebActivity1.class, bundle, 0);
                    break;
                case R.id.rl_9:// 施工中订单
                    // Only this tile checks login; without a stored user it shows a toast and
                    // opens LoginActivity instead of the page.
                    if (user == null) {
                        WarnUtils.showShortToast(getString(R.string.toast_m_need_login));
                        ActivityUtil.toAct(getActivity(), LoginActivity.class);
                    } else {
                        bundle.putString("title", "施工中订单");
                        bundle.putString("tourl",
                                "http://www.app-host.example/Orders/OrderList?t=3");
                        ActivityUtil.toActForResult(getActivity(),
                                F_WebActivity1.class, bundle, 0);
                    }
                    break;
                case R.id.rl_10:// 家装标准
                    bundle.putString("title", getString(R.string.index_btn_rl_10));
                    bundle.putString("tourl",
                            "http://www.app-host.example/New/Standard");
                    ActivityUtil.toActForResult(getActivity(),
                            F_WebActivity1.class, bundle, 0);
                    break;
                case R.id.rl_11:// 关于我们
                    bundle.putString("title", getString(R.string.index_btn_rl_11));
                    bundle.putString("tourl",
                            "http://www.app-host.example/New/AboutUs");
                    ActivityUtil.toActForResult(getActivity(),
                            F_WebActivity1.class, bundle, 0);
                    break;
                case R.id.rl_12:// 服务保障
                    bundle.putString("title", getString(R.string.index_btn_rl_12));
                    bundle.putString("tourl",
                            "http://www.app-host.example/New/ServiceGuarantee");
                    ActivityUtil.toActForResult(getActivity(),
                            F_WebActivity1.class, bundle, 0);
                    break;
                case R.id.ll_publish:
                    bundle.putString("title", "今日订单");
                    bundle.putString("tourl",
                            "http://www.app-host.example/New/TodayOrders?" + region);
                    ActivityUtil.toActForResult(getActivity(),
                            F_WebActivity1.class, bundle, 0);
                    break;
                case R.id.ll_location:
                    Drawable drawable;
                    // Opening shows the panel with an up arrow and the current top-level list;
                    // closing hides it with a down arrow.
                    if (!regionlistview) {
                        drawable = getResources().getDrawable(
                                R.drawable.ic_map_up);
                        ll_regionlist.setVisibility(View.VISIBLE);
                        // Needed because getRegionlist replaced regionList1 after the adapter was
                        // built with the earlier empty list.
                        oneadapter.setList(regionList1);
                        regionlistview = true;
                    } else {
                        drawable = getResources().getDrawable(
                                R.drawable.ic_map_down);
                        ll_regionlist.setVisibility(View.GONE);
                        regionlistview = false;
                    }
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first; without this the arrow would have empty bounds
                    // and would not show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    txt_location.setCompoundDrawables(null, null, drawable, null);
                    break;
            }
        }
    }

    /**
     * A top-level pick marks the row, tries to switch the served city, then hides the lower lists
     * and closes the panel.
     */
    private class Onelistclick1 implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            oneadapter.setSelectItem(position);
            oneadapter.notifyDataSetChanged();
            String pid = ((RegionBean) parent.getItemAtPosition(position))
                    .getRegionid();
            String name = ((RegionBean) parent.getItemAtPosition(position))
                    .getRegionname();
            // Drops the last character to compare with served names, e.g. 广州市 becomes 广州; an empty
            // name would make substring throw.
            name = name.substring(0, name.length() - 1);
            for (int i = 0; citys != null && i < citys.length; i++) {
                if (name.equals(citys[i].split("#")[1])) {
                    isExist = true;
                    txt_location.setText(name);
                    region = citys[i].split("#")[0];
                }

            }
            // When the name isn't served the notice appears, yet refurshListData still writes the
            // name into the label while region keeps its earlier code.
            if (!isExist) {
                ApplicationUtil.SetCustomDialog(getActivity(),
                        "   哎呀，家匠暂时还未入驻您所在城市。我们正在快马加鞭火速开通中，请您耐心等待！");
            }
            // Reset here so a match from this click doesn't suppress the notice on the next one.
            isExist = false;
            list_two.setVisibility(View.GONE);
            list_three.setVisibility(View.GONE);
            refurshListData(pid, name);
        }
    }

    /**
     * A second-level pick does the same city matching, then either shows that region's children in
     * the third list or closes the panel when it has none.
     */
    private class Twolistclick1 implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            twoadapter.setSelectItem(position);
            twoadapter.notifyDataSetChanged();
            String pid = ((RegionBean) parent.getItemAtPosition(position))
                    .getRegionid();
            String name = ((RegionBean) parent.getItemAtPosition(position))
                    .getRegionname();
            name = name.substring(0, name.length() - 1);
            for (int i = 0; citys != null && i < citys.length; i++) {
                if (name.equals(citys[i].split("#")[1])) {
                    isExist = true;
                    txt_location.setText(name);
                    region = citys[i].split("#")[0];
                }

            }
            if (!isExist) {
                ApplicationUtil.SetCustomDialog(getActivity(),
                        "   哎呀，家匠暂时还未入驻您所在城市。我们正在快马加鞭火速开通中，请您耐心等待！");
            }
            isExist = false;
            // Built anew from the flat list using the picked id as parent, then handed to the
            // third adapter through setList.
            regionList3 = new ArrayList<RegionBean>();
            for (int i = 0; i < regionList.size(); i++) {
                if (regionList.get(i).getParentid().equals(pid)) {
                    regionList3.add(regionList.get(i));
                }

            }
            // No children means the pick is final, so the panel closes with this region as the
            // selection.
            if (regionList3.size() == 0) {
                list_three.setVisibility(View.GONE);
                refurshListData(pid, name);
            } else {
                list_three.setVisibility(View.VISIBLE);
                threeadapter.setList(regionList3);
            }
        }

    }

    /**
     * A third-level pick skips city matching, so region keeps its code, and only the label and
     * codeid change.
     */
    private class Threelistclick1 implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            String pid = ((RegionBean) parent.getItemAtPosition(position))
                    .getRegionid();
            String name = ((RegionBean) parent.getItemAtPosition(position))
                    .getRegionname();
            // The name is passed untrimmed; refurshListData drops its last character only if it
            // contains 市, so 东城区 stays whole.
            refurshListData(pid, name);
        }
    }

    /**
     * Closes the panel after any final pick: restores the down arrow, writes the label, stores the
     * picked id and clears the open flag so the next tap reopens.
     */
    private void refurshListData(String pid, String name) {
        Drawable drawable = getResources().getDrawable(
                R.drawable.ic_map_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        txt_location.setCompoundDrawables(null, null, drawable, null);
        // contains checks anywhere, but the last character is what goes; 深圳市 becomes 深圳, while 市中区
        // becomes 市中.
        if (name.contains("市")) {
            name = name.substring(0, name.length() - 1);
        }
        txt_location.setText(name);
        codeid = pid;
        ll_regionlist.setVisibility(View.GONE);
        regionlistview = false;
    }

    // 地区
    private String region = "247";
}
