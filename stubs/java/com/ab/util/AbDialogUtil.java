// Stand-in for AndBase's AbDialogUtil, written for this project: a progress dialog per context.
package com.ab.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ab.fragment.AbLoadDialogFragment;

import java.util.WeakHashMap;

public class AbDialogUtil {

	private static final WeakHashMap<Context, ProgressDialog> dialogs = new WeakHashMap<Context, ProgressDialog>();

	public static ProgressDialog showProgressDialog(Context context, int indeterminateDrawable, String message) {
		removeDialog(context);
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminateDrawable(context.getResources().getDrawable(indeterminateDrawable));
		dialog.setMessage(message);
		dialog.show();
		dialogs.put(context, dialog);
		return dialog;
	}

	/** Shows a load dialog on the activity (context); it asks its listener to load once shown. */
	public static AbLoadDialogFragment showLoadDialog(Context context, int indeterminateDrawable, String message) {
		AbLoadDialogFragment dialog = new AbLoadDialogFragment();
		Bundle args = new Bundle();
		args.putString("message", message);
		dialog.setArguments(args);
		dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "load");
		return dialog;
	}

	public static void removeDialog(Context context) {
		ProgressDialog dialog = dialogs.remove(context);
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}
