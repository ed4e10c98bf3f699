/*
 * Fragment base that inflates its layout through DataBindingUtil once and returns the same root
 * view each time the view is recreated. The first onCreateView keeps the binding, passes a saved
 * bundle to restoreState, injects views, creates a BitmapUtils and calls initData. Later calls
 * only detach the cached root from its old parent. Unlike BaseFragment, it has no initViews hook.
 */
package com.ky.common.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;

public abstract class BaseDataBindingFragment extends
        Fragment {

    public Context context;
    protected LayoutInflater inflater;
    protected BitmapUtils bitmapUtils;
    private View rootView;
    protected ViewDataBinding binding;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        try {
            this.inflater = inflater;
            // getActivity() is null before attach; in that case nothing is inflated and null is
            // returned.
            if (rootView == null && getActivity() != null) {
                // attachToRoot is false, so the container adds the returned view itself.
                binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
                rootView = binding.getRoot();
                if (savedInstanceState != null) {
                    restoreState(savedInstanceState);
                }
                ViewUtils.inject(this, rootView);
                bitmapUtils = new BitmapUtils(getActivity());
                initData();
            } else if (rootView != null) {
                // A view can have only one parent, so the cached root is removed from the previous
                // container before it is returned to be added again.
                ViewGroup vg = (ViewGroup) rootView.getParent();
                if (vg != null)
                    vg.removeView(rootView);
            }
            view = rootView;
        } catch (Exception e) {
            // Any exception leaves view null, so null is returned.
            e.printStackTrace();
        }
        return view;
    }

    protected abstract int getLayoutId();

    protected void restoreState(Bundle savedInstanceState) {
    }

    protected abstract void initData();
}
