/*
 * Lets the user pick worker categories from a grid and hands the picks back to the starting
 * activity. initData wires an empty list into the adapter, starts a GET for the categories through
 * the application's shared xUtils HttpUtils and shows a progress dialog. onSuccess parses the
 * "data" array with fastjson into the list, and both callbacks remove the dialog. Taps change the
 * adapter's selection, and the search button returns the selection with the caller's searchType as
 * the activity result.
 */
package com.ky.ddyg.index.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ab.util.AbDialogUtil;
import com.alibaba.fastjson.JSON;
import com.ky.common.activity.base.BaseActivity;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.adapter.WorkerTypeAdapter;
import com.ky.ddyg.index.model.WorkerType;
import com.ky.ddyg.utils.RequestParamsBuilder;
import com.ky.ddyg.view.TitleBarView;
import com.ky.ddyg.view.ToastUtil;
import com.ky.gdd.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexTypeOfWorkActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.gvType)
    GridView gridView;

    List<WorkerType> workerTypes;
    WorkerTypeAdapter adapter;
    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;

    @Override
    protected void initViews() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        titleBar.setBtnLeftIcon(R.mipmap.back);
        titleBar.setTitleText(R.string.worker_type);
    }

    @Override
    protected void initData() {

        workerTypes = new ArrayList<WorkerType>();
        adapter = new WorkerTypeAdapter(this, workerTypes);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        loadWorkerTypes();
        // The dialog is removed in both onSuccess and onFailure, so it closes whichever way the
        // request ends.
        AbDialogUtil.showProgressDialog(this, R.drawable.progress_circular,
                "正在加载...");
    }

    private void loadWorkerTypes() {
        LocalApplication.getInstance().httpUtils.send(HttpMethod.GET, "http://www.jobsite.example/ajax.php?action=app&key=API_KEY_PLACEHOLDER", RequestParamsBuilder.build(
                        new BasicNameValuePair("m", "job"),
                        new BasicNameValuePair("job", "category")
                        , new BasicNameValuePair("mid", "9")
                ),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("requestWorker====", responseInfo.result);

                        try {
                            JSONObject resJObject = new JSONObject(responseInfo.result);
                            if (resJObject != null) {
                               // A missing "data" key gives an empty string; if the result is null
                               // or empty, the get(0) below throws, and the catch below takes it
                               // with any other failure so the dialog still closes.
                               List<WorkerType> types= JSON.parseArray(resJObject.optString("data"), WorkerType.class);
                                Log.i("types=====", types.get(0).getCatname());
                                // The list is the same instance the adapter was built with, so
                                // adding to it and notifying is enough to show the new cells;
                                // earlier entries stay.
                                workerTypes.addAll(types);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.show("没有数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        AbDialogUtil.removeDialog(IndexTypeOfWorkActivity.this);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtil.show(msg);
                        Intent intent = new Intent("connect_to_internet");
                        sendBroadcast(intent);
                        AbDialogUtil.removeDialog(IndexTypeOfWorkActivity.this);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.index_worker_type_activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tap hands the position to the adapter's selection and redraws the grid so the
        // change shows at once.
        adapter.select(position);
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.ll_type_worker_activity_search})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_type_worker_activity_search:
                // The starter must supply extras holding searchType, which is echoed back
                // unchanged. If the screen was started without extras, getExtras returns null and
                // this click throws.
                Bundle data = getIntent().getExtras();

                Bundle bundle = new Bundle();
                bundle.putString("searchType", data.getString("searchType"));
                // The Bundle needs a Serializable, so the adapter's selection must be a
                // serializable collection or the cast fails.
                bundle.putSerializable("selectDatas", (Serializable) adapter.getSelected());

                Intent intent = new Intent();
                intent.putExtras(bundle);
                // RESULT_OK with the bundle reaches the starter's onActivityResult once finish
                // closes this screen.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
