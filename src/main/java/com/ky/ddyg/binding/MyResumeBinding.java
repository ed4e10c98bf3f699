/*
 * Holds only the resume screen's avatar image view and fills nothing itself.
 */
package com.ky.ddyg.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

/**
 * my_resume_activity 的绑定：头像
 */
public class MyResumeBinding extends ViewDataBinding {
	public ImageView ivAvatar;

	public MyResumeBinding(View root) {
		super(root);
	}
}
