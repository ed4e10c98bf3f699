/*
 * Data-binding variant of the base activity. onCreate applies the same window setup and
 * DialogManager registration, but it inflates through DataBindingUtil and keeps the generated
 * binding, then prepares network, application and bitmap helpers. The first onResume runs
 * initViews then initData once, and onDestroy closes the dialog and unregisters. Unlike
 * BaseActivity, onCreate has no catch, so a failure there propagates.
 */
package com.ky.common.activity.base;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.utils.NetWorkUtils;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.DialogManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataBindingActivity extends FragmentActivity {
    protected NetWorkUtils netUtils;
    protected ViewDataBinding binding;
    protected final String tag = this.getClass().getName();
    protected Dialog dialog;
    private boolean initialized = false;
    /**
     * 任务列表
     */
    protected List<AsyncTask<Void, Void, Boolean>> tasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();
    public HttpRequestHelper db;
    protected BitmapUtils bitmapUtils;
    protected LocalApplication application;

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initViews();

    /**
     * 关闭dialog
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DialogManager.getInstance().register(this);
        // DataBindingUtil sets the content view and returns the binding, so requestWindowFeature
        // above must come before it.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        ViewUtils.inject(this);
        // The helpers below are assigned after the flag but still within onCreate, so they are
        // ready before onResume calls initData.
        initialized = true;
        netUtils = new NetWorkUtils(this);
        application = LocalApplication.getInstance();
        // Uses the application's shared BitmapUtils, not one per activity.
        bitmapUtils = application.bitmapUtils;
    }


    @Override
    protected synchronized void onDestroy() {
        dismissDialog();
        DialogManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the hooks so that they run only on the first resume.
        if (initialized) {
            initialized = false;
            initViews();
            initData();
        }
    }
}
