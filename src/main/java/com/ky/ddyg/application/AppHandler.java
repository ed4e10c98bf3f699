/*
 * Handles the reply to request 240. When the request succeeded and the server's errcode is the
 * success code, the picture list in data replaces the saved IndexPic rows and the app's indexPics,
 * and IndexPicLoadTask then caches the images in the background. Any exception while parsing or
 * saving is logged and ends the handling.
 */
package com.ky.ddyg.application;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ky.ddyg.index.model.IndexPic;
import com.ky.ddyg.utils.Constants;
import com.ky.ddyg.utils.http.HttpRequestHelper;

import java.util.List;

/**
 * 应用级请求的回复：240 = 首页广告图片，保存到数据库并替换 indexPics
 */
class AppHandler extends Handler {
    private final LocalApplication app;

    AppHandler(LocalApplication app) {
        this.app = app;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 240 || msg.arg1 != HttpRequestHelper.callback_success) {
            return;
        }
        try {
            JSONObject json = JSON.parseObject((String) msg.obj);
            if (!Constants.RESPONSE_CODE_SUCCESS.equals(json.getString("errcode"))) {
                return;
            }
            List<IndexPic> pics = JSON.parseArray(json.getString("data"), IndexPic.class);
            // Dropping the table first keeps pictures from an older reply from staying beside the
            // new ones.
            app.dbUtils.dropTable(IndexPic.class);
            for (IndexPic pic : pics) {
                app.dbUtils.saveOrUpdate(pic);
            }
            // This is set before the task starts because the task reads app.indexPics.
            app.indexPics = pics;
            app.executeTask(new IndexPicLoadTask(app));
        } catch (Exception e) {
            Log.i("indexPics", "" + e.getMessage());
        }
    }
}
