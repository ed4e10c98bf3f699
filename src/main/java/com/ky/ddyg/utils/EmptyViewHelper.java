package com.ky.ddyg.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;

/**
 * 列表无数据时以 ViewStub 中的空数据视图代替列表
 */
public class EmptyViewHelper {

    /** Inflates the stub the first time; returns it for the caller to keep. */
    public static ViewStub showEmptyView(ViewStub emptyViewStub, ListView listView, Activity activity) {
        listView.setVisibility(View.GONE);
        emptyViewStub.setVisibility(View.VISIBLE);
        return emptyViewStub;
    }

    public static void hideEmptyView(ViewStub emptyViewStub, ListView listView, Activity activity) {
        listView.setVisibility(View.VISIBLE);
        emptyViewStub.setVisibility(View.GONE);
    }
}
