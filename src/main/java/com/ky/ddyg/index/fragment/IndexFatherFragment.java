/*
 * Shows the home screen: a sliding banner built from the picture list held by LocalApplication,
 * and four entry tiles that open other screens. The tile handler checks LocalApplication's user
 * before opening the two job screens, and sends anyone with no user object to MyLoginActivity
 * instead. Results that come back with RESULT_OK and request code 1 or 2 open the matching job
 * fragment with the returned extras as its arguments.
 */
package com.ky.ddyg.index.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.ky.common.fragment.base.BaseFragment;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.activity.IndexCityShuttleActivity;
import com.ky.ddyg.index.model.IndexPic;
import com.ky.ddyg.login.activity.MyLoginActivity;
import com.ky.ddyg.my.guide.fragment.GuideFatherFragment;
import com.ky.ddyg.utils.FragmentNavigator;
import com.ky.ddyg.utils.StringUtils;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class IndexFatherFragment extends BaseFragment {

    @ViewInject(R.id.index_father_banner)
    private AbSlidingPlayView banner;
    //请求数据
    private HttpRequestHelper pageLoader;
    private List<IndexPic> bannerPics;
    private List<ImageView> bannerViews;
    private Bundle resultExtras;
    /**
     * xUtils binds this method to the four tiles; the city shuttle and contact us tiles open with
     * no login check.
     */
    @OnClick({R.id.ll_index_father_find_work, R.id.ll_index_father_find_worker, R.id.ll_index_father_city_shuttle, R.id.ll_index_father_contact_us})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_index_father_find_work:
                // A null user means no one is logged in, so the login screen opens in place of the
                // job screen.
                if (LocalApplication.getInstance().user == null) {
                    startActivity(new Intent(getActivity(), MyLoginActivity.class));
                } else {
                    FragmentNavigator.switchFragment(getActivity(), new IndexFindWorkFragment(), true);
                }
                break;
            case R.id.ll_index_father_find_worker:
                if (LocalApplication.getInstance().user == null) {
                    startActivity(new Intent(getActivity(), MyLoginActivity.class));
                } else {
                    FragmentNavigator.switchFragment(getActivity(), new IndexFindWorkerFragment(), true);
                }
                break;

            case R.id.ll_index_father_city_shuttle:
                startActivity(new Intent(getActivity(), IndexCityShuttleActivity.class));
                break;
            case R.id.ll_index_father_contact_us:
                FragmentNavigator.switchFragment(getActivity(), new GuideFatherFragment(), true);
                break;

            default:
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.index_father_fragment;
    }

    @Override
    protected void initViews() {
        try {
            // The empty handler defined below is given to the request helper; nothing in this
            // class sends a request through it.
            pageLoader = new HttpRequestHelper(handler);
            banner.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
            // Banner pictures come from the application object. A null or empty list leaves the
            // banner with no pages, but startPlay is still called.
            bannerPics = LocalApplication.getInstance().indexPics;
            bannerViews = new ArrayList<>();
            if (null != bannerPics && bannerPics.size() > 0) {
                for (int i = 0; i < bannerPics.size(); i++) {
                    View view = inflater.inflate(R.layout.play_view_item, null);
                    ImageView picIV = view.findViewById(R.id.mPlayImage);
                    IndexPic indexPic = bannerPics.get(i);
                    // An entry with no image URL still adds its page, showing the item layout as
                    // inflated. Otherwise Picasso loads the URL and shows index_banner1 until the
                    // image arrives.
                    if (indexPic != null && !StringUtils.isBlank(indexPic.getImage())) {
                        Log.i("indexPic===", indexPic + "");
                        Picasso.with(getActivity()).load(indexPic.getImage()).placeholder(R.drawable.index_banner1).into(picIV);
                    }

                    banner.addView(view);
                    // bannerViews keeps the ImageViews in the same order as the banner pages.
                    bannerViews.add(picIV);
                }
            }
            banner.startPlay();
            banner.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
                @Override
                public void onClick(int position) {

                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    protected void initData() {


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. The request code picks the fragment, and the
        // returned extras become its arguments, so that fragment receives whatever the launched
        // screen returned.
        if (resultCode == getActivity().RESULT_OK) {
            resultExtras = data.getExtras();
            switch (requestCode) {
                case 1:
                    IndexFindWorkFragment findWorkFragment = new IndexFindWorkFragment();
                    findWorkFragment.setArguments(resultExtras);
                    FragmentNavigator.switchFragment(getActivity(), findWorkFragment, false);
                    break;
                case 2:
                    IndexFindWorkerFragment findWorkerFragment = new IndexFindWorkerFragment();
                    findWorkerFragment.setArguments(resultExtras);
                    FragmentNavigator.switchFragment(getActivity(), findWorkerFragment, false);
                    break;
                default:
            }
        }
    }

    /**
     * It has no handleMessage override, so the default Handler ignores any message sent to it.
     */
    Handler handler = new Handler() {

    };
}
