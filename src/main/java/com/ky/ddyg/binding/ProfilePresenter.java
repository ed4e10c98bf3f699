/*
 * Binding that shows a user's real name in a single text view.
 */
package com.ky.ddyg.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.ky.ddyg.model.User;

/**
 * my_personal_center_fragment 的绑定：user 的姓名
 */
public class ProfilePresenter extends ViewDataBinding {
	public TextView tvName;

	public ProfilePresenter(View root) {
		super(root);
	}

	public void setUser(User user) {
		// A null user clears the name instead of failing.
		tvName.setText(user == null ? null : user.getTruename());
	}
}
