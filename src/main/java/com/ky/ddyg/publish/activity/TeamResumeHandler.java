/*
 * Dispatches messages for the team resume screen by the type of msg.obj first: Area and WorkerType
 * objects come from the pickers and update the activity's fields and labels. Only other messages
 * are treated as HTTP replies, by their arg1.
 */
package com.ky.ddyg.publish.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.model.WorkerType;
import com.ky.ddyg.model.Area;
import com.ky.ddyg.publish.model.TeamResume;
import com.ky.ddyg.utils.DialogUtils;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.ToastUtil;

/**
 * 班组简历界面的消息：选中的地区（arg1 为 280 时是目前居住地址，否则是籍贯）、选中的工种，
 * 以及装载和提交的应答（data 为服务器上的简历，显示并存入本地数据库）
 */
class TeamResumeHandler extends Handler {

    private final TeamResumeActivity activity;

    TeamResumeHandler(TeamResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // The type checks come first because a picker message's arg1, such as 280, is not a
            // callback code.
            if (msg.obj instanceof Area) {
                activity.areaPopup.dismiss();
                if (msg.arg1 == 280) {
                    activity.addressArea = (Area) msg.obj;
                    activity.binding.tvAddress.setText(activity.addressArea.getAreaname());
                } else {
                    activity.originArea = (Area) msg.obj;
                    activity.binding.tvOrigin.setText(activity.originArea.getAreaname());
                }
            } else if (msg.obj instanceof WorkerType) {
                activity.workerTypeFilter.dismiss();
                activity.workerType = (WorkerType) msg.obj;
                activity.binding.tvWorkerType.setText(activity.workerType.getCatname());
            } else if (msg.arg1 == HttpRequestHelper.callback_success) {
                DialogUtils.dismissDialog();
                JSONObject json = JSON.parseObject((String) msg.obj);
                // A reply without data leaves the screen and the database unchanged.
                TeamResume resume = json.getObject("data", TeamResume.class);
                if (resume != null) {
                    activity.showResume(resume);
                    LocalApplication.getInstance().dbUtils.saveOrUpdate(resume);
                }
                // errmsg shows only when the activity holds a submitted resume, so a plain load
                // stays quiet.
                if (activity.submitResume != null) {
                    ToastUtil.show(json.getString("errmsg"));
                }
            } else if (msg.arg1 == HttpRequestHelper.callback_error || msg.arg1 == HttpRequestHelper.callback_wrong) {
                DialogUtils.dismissDialog();
                ToastUtil.show("网络错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
