/*
 * Shows a home screen on the same layout as IndexFatherFragment: a banner and six tiles. Find work
 * and find worker open their fragments only when LocalApplication holds a user; otherwise the
 * login screen starts. The other four tiles only call ToastUtil.show. onActivityResult opens the
 * job fragments with the returned extras, using request codes 1 and 2.
 */
package com.ky.ddyg.index.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.ky.common.fragment.base.BaseFragment;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.login.activity.MyLoginActivity;
import com.ky.ddyg.utils.FragmentNavigator;
import com.ky.ddyg.view.ToastUtil;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class IndexFatherFragmentb extends BaseFragment {

    @ViewInject(R.id.index_father_banner)
    private AbSlidingPlayView banner;
    private Bundle resultExtras;
    /**
     * xUtils binds this method to the six tiles listed; the first two need a logged-in user.
     */
    @OnClick({R.id.ll_index_father_find_work, R.id.ll_index_father_find_worker, R.id.ll_index_father_city_shuttle,
                    R.id.ll_index_father_find_team, R.id.ll_index_father_find_building_material, R.id.ll_index_father_life_support})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_index_father_find_work:
                if (LocalApplication.getInstance().user == null) {
                    startActivity(new Intent(getActivity(), MyLoginActivity.class));
                } else {
                    // The flag passed to switchFragment here is false, while IndexFatherFragment
                    // passes true for the same tiles.
                    FragmentNavigator.switchFragment(getActivity(), new IndexFindWorkFragment(), false);
                }
                break;
            case R.id.ll_index_father_find_worker:
                if (LocalApplication.getInstance().user == null) {
                    startActivity(new Intent(getActivity(), MyLoginActivity.class));
                } else {
                    FragmentNavigator.switchFragment(getActivity(), new IndexFindWorkerFragment(), false);
                }
                break;

            // These four tiles open no screen; each one only calls ToastUtil.show with the
            // activity.
            case R.id.ll_index_father_city_shuttle:
                ToastUtil.show(getActivity());
                break;
            case R.id.ll_index_father_find_team:
                ToastUtil.show(getActivity());
                break;
            case R.id.ll_index_father_find_building_material:
                ToastUtil.show(getActivity());
                break;
            case R.id.ll_index_father_life_support:
                ToastUtil.show(getActivity());
                break;
            default:
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.index_father_fragment;
    }

    @Override
    protected void initView() {
        // Pages are inflated from play_view_item with fixed mipmap backgrounds. The first keeps
        // the text from the layout, and pages 2 and 3 get their own captions.
        View view1 = inflater.inflate(R.layout.play_view_item, null);
        ImageView iv1 = view1.findViewById(R.id.mPlayImage);
        TextView tv1 = view1.findViewById(R.id.mPlayText);
        iv1.setBackgroundResource(R.mipmap.banner1);

        View view2 = inflater.inflate(R.layout.play_view_item, null);
        ImageView iv2 = view2.findViewById(R.id.mPlayImage);
        TextView tv2 = view2.findViewById(R.id.mPlayText);
        tv2.setText("图片2");
        iv2.setBackgroundResource(R.mipmap.pic2);

        View view3 = inflater.inflate(R.layout.play_view_item, null);
        ImageView iv3 = view3.findViewById(R.id.mPlayImage);
        TextView tv3 = view3.findViewById(R.id.mPlayText);
        tv3.setText("图片3");
        iv3.setBackgroundResource(R.mipmap.pic3);

        banner.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // Only view1 is added, so the banner holds a single page.
        banner.addView(view1);


    }

    @Override
    protected void initData() {


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 opens IndexFindWorkFragment and 2 opens IndexFindWorkerFragment, each
        // with the returned extras as arguments. Other codes, and results other than RESULT_OK, do
        // nothing.
        if (resultCode == getActivity().RESULT_OK) {
            resultExtras = data.getExtras();
            switch (requestCode) {
                case 1:
                    IndexFindWorkFragment f3 = new IndexFindWorkFragment();
                    f3.setArguments(resultExtras);
                    FragmentNavigator.switchFragment(getActivity(), f3, false);
                    break;
                case 2:
                    IndexFindWorkerFragment f4 = new IndexFindWorkerFragment();
                    f4.setArguments(resultExtras);
                    FragmentNavigator.switchFragment(getActivity(), f4, false);
                    break;
                default:
            }
        }
    }
}
