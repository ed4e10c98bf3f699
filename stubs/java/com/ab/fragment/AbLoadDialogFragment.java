// Stand-in for AndBase's AbLoadDialogFragment: a dialog with a spinner and a message that, once shown, asks its
// listener to load; the caller dismisses it when the load ends. Written for this project.
package com.ab.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class AbLoadDialogFragment extends DialogFragment {

	public interface AbDialogOnLoadListener {
		void onLoad();
	}

	private AbDialogOnLoadListener listener;
	private boolean loaded;

	public void setAbDialogOnLoadListener(AbDialogOnLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getArguments() == null ? null : getArguments().getString("message"));
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (listener != null && !loaded) {
			loaded = true;
			listener.onLoad();
		}
	}

	@Override
	public void dismiss() {
		if (getFragmentManager() != null) {
			dismissAllowingStateLoss();
		}
	}
}
