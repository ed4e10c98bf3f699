/*
 * Base for fragments that gives each one a loading dialog tied to its activity, with helpers to
 * show it with a message, optionally cancelable, and to dismiss it.
 */
package com.ky.custom_ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

public class BaseFragment extends Fragment implements View.OnClickListener{
	public Context context;
	/**
	 * Made in onActivityCreated, one for each fragment, bound to the fragment's own activity.
	 */
	public FlippingLoadingDialog mLoadingDialog;
	public static final int REFRESH_DELAY = 10000;//10s
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		mLoadingDialog = new FlippingLoadingDialog(getActivity(), "数据加载中");
	}

	@Override
	public void onClick(View view) {
	}
	
	protected void showLoadingDialog(String msg) {
		try {
			// Creates the dialog when called before onActivityCreated; any exception while showing
			// is only logged.
			if (mLoadingDialog == null) {
				mLoadingDialog = new FlippingLoadingDialog(getActivity(), msg);
			} else {
				mLoadingDialog.setText(msg);
			}
			mLoadingDialog.show();

		} catch (Exception e) {
			Log.e("showDialogError==", e.getMessage());
		}
	}
	
	protected void showLoadingDialog(String msg,Boolean cancelable) {
		try {
			if (mLoadingDialog == null) {
				mLoadingDialog = new FlippingLoadingDialog(getActivity(), msg);
			} else {
				mLoadingDialog.setText(msg);
			}
			mLoadingDialog.setCancelable(cancelable);
			mLoadingDialog.show();

		} catch (Exception e) {
			Log.e("showDialogError==", e.getMessage());
		}
	}

	protected void dismissLoadingDialog() {
		// The dialog must already exist, through onActivityCreated or a show call, otherwise this
		// throws NullPointerException.
		if (mLoadingDialog.isShowing())
			mLoadingDialog.dismiss();
	}
}
