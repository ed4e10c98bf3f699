/*
 * Base activity that, in onCreate, removes the title bar, pans the window for the soft keyboard,
 * locks portrait, registers with DialogManager, sets the layout from getLayoutId and injects
 * annotated views. The first onResume after that then calls initViews and then initData.
 * Subclasses supply the layout id and the two init hooks, and onDestroy closes the shared dialog
 * and unregisters. A static data-binding adapter loads drawable resource ids into ImageViews with
 * Picasso.
 */
package com.ky.common.activity.base;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.databinding.BindingAdapter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.DialogManager;
import com.ky.gdd.R;
import com.lidroid.xutils.ViewUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * getClass() is resolved at run time, so the tag is the concrete subclass's full name, not
     * BaseActivity's.
     */
    protected final String tag = this.getClass().getName();

    protected Dialog dialog;
    private boolean initialized = false;
    /**
     * 任务列表
     */
    public List<AsyncTask<Void, Void, String>> tasks = new ArrayList<AsyncTask<Void, Void, String>>();
    public HttpRequestHelper db;

    /**
     * Layouts that set the resourceId attribute on an ImageView call this. R.mipmap.star0 shows
     * until Picasso has loaded the resource, and any exception is only printed.
     */
    @BindingAdapter("bind:resourceId")
    public static void loadImage(ImageView view, int resourceId) {
        try {
            Log.i("resourceId=loadImage=", "" + resourceId);
            Picasso.with(view.getContext())
                    .load(resourceId)
                    .placeholder(R.mipmap.star0)
                    .into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * requestWindowFeature must run before a content view is set, so it comes before
     * setContentLayout, and injection comes after so the views exist. initialized is set last, so
     * if any step throws, onCreate's catch swallows it and onResume never runs the init hooks.
     */
    protected void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DialogManager.getInstance().register(this);
        setContentLayout();
        ViewUtils.inject(this);
        initialized = true;
    }

    /**
     * 加载任务
     */
    public void executeTask(AsyncTask<Void, Void, String> task) {
        // AsyncTask.execute returns the task itself, so the started task is what gets stored.
        tasks.add(task.execute());
    }

    public void log(String type, String log) {
        Log.i(tag + type, log);
    }

    protected void setContentLayout() {
        this.setContentView(getLayoutId());
    }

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
        try {
            super.onCreate(savedInstanceState);
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        // The flag is cleared before the hooks run, so initViews and initData happen once, on the
        // first resume after init, and not on later resumes.
        if (initialized) {
            initialized = false;
            initViews();
            initData();
        }
    }
}
