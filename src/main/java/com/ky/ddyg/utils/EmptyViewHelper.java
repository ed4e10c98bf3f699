/*
 * Swaps a list for an empty-state view and back, creating a ViewStub of list_empty_view in the
 * list's parent when none is passed; callers keep the returned stub and pass it back so only one
 * is added.
 */
package com.ky.ddyg.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;

import com.ky.gdd.R;

/**
 * 列表无数据时用提示代替列表；没有给出 ViewStub 时在列表旁加一个
 */
public class EmptyViewHelper {

	public static ViewStub showEmptyView(ViewStub stub, ListView listView, Context context) {
		if (stub == null) {
			stub = new ViewStub(context, R.layout.list_empty_view);
			((ViewGroup) listView.getParent()).addView(stub);
		}
		stub.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		return stub;
	}

	public static void hideEmptyView(ViewStub stub, ListView listView, Context context) {
		if (stub != null) {
			stub.setVisibility(View.GONE);
		}
		listView.setVisibility(View.VISIBLE);
	}
}
