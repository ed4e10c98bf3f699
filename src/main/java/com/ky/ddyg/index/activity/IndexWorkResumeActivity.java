/*
 * Shows a worker's resume through data binding and lets a logged-in user invite or dial that
 * worker. initData reads the Worker serialized as "item" in the "value" bundle. A worker that
 * already has a mobile is bound as it is; otherwise its item id is used to fetch the full record,
 * tagged 186. handler closes the dialog on every phase but start, binds the fetched worker and
 * toasts the reply to the invite, tagged 190. loadImage is the binding adapter for the bind:url
 * attribute.
 */
package com.ky.ddyg.index.activity;

import android.content.Intent;
import android.databinding.BindingAdapter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.ky.common.activity.base.BaseDataBindingActivity;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.databinding.WorkResumeBinding;
import com.ky.ddyg.index.model.Worker;
import com.ky.ddyg.model.User;
import com.ky.ddyg.utils.DialogUtils;
import com.ky.ddyg.utils.RequestParamsBuilder;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.TitleBarView;
import com.ky.ddyg.view.ToastUtil;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class IndexWorkResumeActivity extends BaseDataBindingActivity {

    /**
     * Loads the url into the view with rounded corners of radius 80 and no oval crop, stretched
     * with FIT_XY. A null or empty url is swapped for a fixed string before loading, the
     * placeholder shows until the image arrives, and any exception is printed.
     */
    @BindingAdapter({"bind:url"})
    public static void loadImage(ImageView view, String imageUrl) {
        try {
            Transformation transformation = new RoundedTransformationBuilder()
                    .cornerRadius(80.0F)
                    .oval(false)
                    .build();
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            if (imageUrl == null || "".equals(imageUrl)) {
                imageUrl = "2130903094";
            }
            Picasso.with(view.getContext()).load(imageUrl).placeholder(R.mipmap.head_portrait).transform(transformation).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;
    private List<Object> items;

    @ViewInject(R.id.mScrollView)
    private ScrollView scrollView;

    WorkResumeBinding binding;
    private Worker worker;

    /**
     * Keeps the worker's mobile for the call button, then sets the worker on the binding and
     * applies it at once with executePendingBindings.
     */
    private void bindWorker(Worker w) {

        mobile = w.getMobile();
        this.binding.setWorker(w);
        this.binding.executePendingBindings();
    }

    String mobile;

    private void loadWorker() {
        // worker must be set, since its item id selects the record; handler closes the loading
        // dialog when the reply comes.
        DialogUtils.showLoading(this);
        db.sendRequest(RequestParamsBuilder.build(
                new BasicNameValuePair("m", "job"),
                new BasicNameValuePair("job", "worker"),
                new BasicNameValuePair("id", worker.getItemId())), 186);
    }

    private User user;
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case HttpRequestHelper.callback_start:
                    break;
                case HttpRequestHelper.callback_wrong:
                    DialogUtils.dismissDialog();
                    break;
                case HttpRequestHelper.callback_error:
                    DialogUtils.dismissDialog();
                    break;
                case HttpRequestHelper.callback_success:
                    Object response = msg.obj;
                    DialogUtils.dismissDialog();
                    // 186 is the worker's record, 190 the invite; 99 is ignored.
                    switch (msg.what) {
                        case 186:
                            // fastjson reads the "data" object as a Worker. A reply without data
                            // gives null and leaves the screen as it is.
                            Worker loaded = JSON.parseObject((String) response).getObject("data", Worker.class);
                            if (loaded != null) {
                                bindWorker(loaded);
                            }
                            break;
                        case 99:
                            break;
                        case 190:
                            response = JSON.parseObject((String) response, Map.class);
                            // code is parsed as an integer: "1" toasts the data text, and any
                            // other number toasts message. For example, {"code":"0","message":"x"}
                            // shows x.
                            if (Integer.parseInt(((Map<String, String>) response).get("code")) == 1) {
                                ToastUtil.show(((Map<String, String>) response).get("data"));
                            } else {
                                ToastUtil.show(((Map<String, String>) response).get("message"));
                            }

                            break;

                        default:
                            break;
                    }
                    break;

            }

        }

    };

    @Override
    protected void initViews() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        titleBar.setTitleText(R.string.worker_resume);
    }

    @Override
    protected void initData() {
        try {
            binding = (WorkResumeBinding) super.binding;
            this.user = LocalApplication.getInstance().user;
            // The helper must exist before the branch below, since loadWorker sends through it
            // straight away.
            this.db = new HttpRequestHelper(handler);

            this.binding.hiddenLayout.setVisibility(View.GONE);
            scrollView.smoothScrollTo(0, 20);
            Bundle bundle = getIntent().getBundleExtra("value");
            worker = (Worker) bundle.getSerializable("item");
            Log.i("worker====,", "" + worker);
            // A passed worker with a mobile counts as complete and is shown without a request;
            // otherwise loadWorker fetches the record by its item id.
            if (worker != null && worker.getMobile() != null) {
                bindWorker(worker);
            } else {
                loadWorker();
            }
            items = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.index_work_resume_activity;
    }

    @OnClick({R.id.tv_invite, R.id.rl_personal_info_call_phone})
    private void OnClick(View view) {
        switch (view.getId()) {

            case R.id.tv_invite:
                // A user who is not logged in is asked to log in and nothing is sent.
                if (this.user == null) {
                    ToastUtil.show("请先登录");
                    break;
                }
                // handler closes the submit dialog on the wrong, error or success phase of the
                // reply.
                DialogUtils.showSubmitDialog(this);
                // The worker's item id is sent as itemid with the logged-in username, and the
                // reply is handled under tag 190.
                db.post(RequestParamsBuilder.build(
                        new BasicNameValuePair("m", "job"),
                        new BasicNameValuePair("job", "talent"),
                        new BasicNameValuePair("username", this.user.getUsername()),
                        new BasicNameValuePair("itemid", worker.getItemId()))
                        , 190);
                break;
            case R.id.rl_personal_info_call_phone:
                // mobile is null until a worker is bound, giving "tel:null".
                Log.i("mobile====", "" + mobile);
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + mobile));
                startActivity(intent);
                break;
        }
    }
}
