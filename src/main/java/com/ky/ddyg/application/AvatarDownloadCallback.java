/*
 * Logs how a user's avatar download ended, under the user's name: the downloaded file on success,
 * the failure message otherwise.
 */
package com.ky.ddyg.application;

import android.util.Log;

import com.ky.ddyg.model.User;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 用户头像下载完成：记下本地头像文件
 */
class AvatarDownloadCallback extends RequestCallBack<File> {
    /**
     * Must be non-null, because both callbacks read its username.
     */
    private final User user;

    AvatarDownloadCallback(LocalApplication app, User user) {
        this.user = user;
    }

    @Override
    public void onSuccess(ResponseInfo<File> info) {
        Log.i("avatar", user.getUsername() + " -> " + info.result);
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        Log.i("avatar", user.getUsername() + " " + msg);
    }
}
