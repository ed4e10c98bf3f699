/*
 * Holds the profile screen's views and fills its three text fields from a User.
 */
package com.ky.ddyg.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ky.ddyg.model.User;

/**
 * my_profile_activity 的绑定：头像、姓名、手机、性别
 */
public class MyProfileBinding extends ViewDataBinding {
	public ImageView ivAvatar;
	public TextView tvName;
	public TextView tvMobile;
	public TextView tvSex;

	public MyProfileBinding(View root) {
		super(root);
	}

	/**
	 * The user must be non-null and the text fields already assigned; the avatar view is left to
	 * the caller.
	 */
	public void setUser(User user) {
		tvName.setText(user.getTruename());
		tvMobile.setText(user.getMobile());
		tvSex.setText(user.getGender());
	}
}
