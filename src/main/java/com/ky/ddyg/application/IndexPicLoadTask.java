/*
 * Loads each picture in app.indexPics synchronously through ImageLoader, off the UI thread, and
 * counts those that produced a bitmap. The count, as text, is logged back on the UI thread.
 */
package com.ky.ddyg.application;

import android.os.AsyncTask;
import android.util.Log;

import com.ky.ddyg.index.model.IndexPic;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 后台把首页广告图片下载到图片缓存，返回下载成功的张数
 */
class IndexPicLoadTask extends AsyncTask<Void, Void, String> {
    private final LocalApplication app;

    IndexPicLoadTask(LocalApplication app) {
        this.app = app;
    }

    @Override
    protected String doInBackground(Void... params) {
        List<IndexPic> pics = app.indexPics;
        // Example: three pictures with one failed load give "2", and a null list gives "0".
        int loaded = 0;
        if (pics != null) {
            for (IndexPic pic : pics) {
                if (ImageLoader.getInstance().loadImageSync(pic.getImage()) != null) {
                    loaded++;
                }
            }
        }
        return String.valueOf(loaded);
    }

    @Override
    protected void onPostExecute(String loaded) {
        Log.i("indexPics", "loaded " + loaded);
    }
}
