/*
 * Fragment base that inflates getLayoutId once and keeps the root view across view recreations, so
 * initViews and initData run only on the first onCreateView. On that first pass a saved bundle
 * goes to restoreState before injection, and a BitmapUtils is created for the host activity. On
 * later passes the cached root is detached from its old parent and returned again.
 */
package com.ky.common.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;

public abstract class BaseFragment extends Fragment {

    public Context context;
    /**
     * Run-time class name, so subclasses log under their own name.
     */
    protected final String tag = this.getClass().getName();
    protected LayoutInflater inflater;
    protected BitmapUtils bitmapUtils;
    private View rootView;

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
            if (rootView == null && getActivity() != null) {
                rootView = inflater.inflate(getLayoutId(), container, false);
                if (savedInstanceState != null) {
                    restoreState(savedInstanceState);
                }
                ViewUtils.inject(this, rootView);
                bitmapUtils = new BitmapUtils(getActivity());
                // Both hooks run after injection, so injected fields are already set, and
                // initViews runs before initData.
                initViews();
                initData();
            } else if (rootView != null) {
                // Android refuses to add a view that still has a parent, hence the removal.
                ViewGroup vg = (ViewGroup) rootView.getParent();
                if (vg != null)
                    vg.removeView(rootView);
            }
            view = rootView;
        } catch (Exception e) {
            // On any exception the method returns null.
            e.printStackTrace();
        }
        return view;
    }

    protected abstract int getLayoutId();

    /**
     * Called only on the first inflation and only when a saved bundle exists; the default does
     * nothing.
     */
    protected void restoreState(Bundle savedInstanceState) {
    }

    protected abstract void initViews();

    protected abstract void initData();
}
