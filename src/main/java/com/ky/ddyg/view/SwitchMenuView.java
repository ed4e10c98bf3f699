/*
 * Wraps an inflated layout into a menu entry that shows a title and an icon. The constructors
 * inflate the layout and keep references to its container, text and image. A click listener set on
 * this view is attached to the inner container rather than to this view.
 */
package com.ky.ddyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.gdd.R;

/**
 * 带标题和图标的切换菜单自定义视图
 */
public class SwitchMenuView extends LinearLayout {
	
	/** 布局上下文 */
	private Context context;
	/** 控件主布局 */
	private LinearLayout layout;
	/** 标题文本 */
	private TextView titleText;
	/** 菜单图标 */
	private ImageView menuImg;
	
	public SwitchMenuView(Context context) {
		super(context);
		this.context = context;
		
		initViews();
	}
	
	public SwitchMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.custom_switch_menu_view, this);
		
		layout = (LinearLayout) findViewById(R.id.ll_custom_switch_menu);
		titleText = (TextView) findViewById(R.id.tv_custom_switch_menu_title);
		menuImg = (ImageView) findViewById(R.id.iv_custom_switch_menu_img);
	}

	public LinearLayout getLl_custom_switch_menu() {
		return layout;
	}

	public ImageView getMenuImg() {
		return menuImg;
	}

	public void setMenuImg(int resId) {
		menuImg.setImageResource(resId);
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		layout.setOnClickListener(l);
	}

	public void setTitleTxt(int resId) {
		titleText.setText(resId);
	}

	public void setTitleTxt(String txt) {
		titleText.setText(txt);
	}

}
