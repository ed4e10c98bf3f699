/*
 * Builds a header with left, center and right tabs from an inflated layout, and highlights at most
 * one tab at a time. Both constructors inflate the layout into this view and then look up each
 * tab's container and text. setStyle turns a selected index into a style for each tab, and
 * applyStyle gives each container its background and text color. The container and text setters
 * only swap the stored references, so later setStyle and setText calls act on whichever views were
 * set last.
 */
package com.ky.ddyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.gdd.R;

/**
 * 左、中、右三栏切换标题的自定义视图
 */
public class SwitchBarView extends LinearLayout {
	
	/** 布局上下文 */
	private Context context;
	/** 左标题布局 */
	private LinearLayout leftLayout;
	/** 左标题 */
	private TextView leftText;
	/** 右标题布局 */
	private LinearLayout rightLayout;
	/** 右标题 */
	private TextView rightText;
	/** 中间分割线 */
	private View centerDivider;
	/** 中标题布局 */
	private LinearLayout centerLayout;
	/** 中标题  */
	private TextView centerText;

	public SwitchBarView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public SwitchBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Inflating with this view as the root attaches the layout's views as children of this
		// view. The findViewById lookups below can only find them after this call.
		LayoutInflater.from(context).inflate(R.layout.switch_bar_view, this);
		
		leftLayout = (LinearLayout) findViewById(R.id.ll_left);
		leftText = (TextView) findViewById(R.id.tv_left);
		rightLayout = (LinearLayout) findViewById(R.id.ll_right);
		rightText = (TextView) findViewById(R.id.tv_right);
		centerDivider = findViewById(R.id.view_center);
		centerLayout = (LinearLayout) findViewById(R.id.ll_center);
		centerText = (TextView) findViewById(R.id.tv_center);
	}
	
	/**
	 * 样式切换 , 0 :灰色样式 ,其他 : 选中样式
	 * @param background 背景
	 * @param textView 字体
	 * @param style 样式
	 */
	private void applyStyle(LinearLayout background, TextView textView ,Integer style) {
		int backgroundResId;
		int textColor;
		
		// Style 0 gives the gray look, and any other value, such as 1, gives the selected look.
		// The Integer is unboxed here, so a null style throws a NullPointerException.
		switch (style) {
			case 0:
				backgroundResId = R.drawable.gray_bottom_border_selector;
				textColor = getResources().getColor(R.color.gray);
				break;
			default:
				backgroundResId = R.drawable.nearby_border_selector;
				textColor = getResources().getColor(R.color.common_title);
				break;
		}
		
		background.setBackgroundResource(backgroundResId);
		textView.setTextColor(textColor);
	}
	
	/**
	 * 隐藏中间标题
	 * @param hide
	 */
	public void hideCenter(boolean hide) {
		// This method can only hide. Passing false leaves the divider and center container as they
		// are, so it cannot bring back a center that was hidden.
		if( hide) {
			centerDivider.setVisibility(View.GONE);
			centerLayout.setVisibility(View.GONE);
		}
	}
	
	public LinearLayout getLl_center() {
		return centerLayout;
	}

	public LinearLayout getLl_left() {
		return leftLayout;
	}

	public LinearLayout getLl_right() {
		return rightLayout;
	}

	public TextView getTv_center() {
		return centerText;
	}

	public TextView getTv_left() {
		return leftText;
	}

	public TextView getTv_right() {
		return rightText;
	}
	
	public void setCenterText(int resId) {
		centerText.setText(resId);
	}

	public void setLeftText(int resId) {
		leftText.setText(resId);
	}

	public void setLl_center(LinearLayout ll_center) {
		centerLayout = ll_center;
	}

	public void setLl_left(LinearLayout ll_left) {
		leftLayout = ll_left;
	}

	public void setLl_right(LinearLayout ll_right) {
		rightLayout = ll_right;
	}

	public void setRightText(int resId) {
		rightText.setText(resId);
	}

	public void setTv_center(TextView tv_center) {
		centerText = tv_center;
	}

	public void setTv_left(TextView tv_left) {
		leftText = tv_left;
	}

	public void setTv_right(TextView tv_right) {
		rightText = tv_right;
	}
	
	/**
	 * 
	 * @param style   0：左侧选中   1：中间选中   2：右侧选中   其余：全部灰色
	 */
	public void setStyle(Integer style) {
		// All three tabs start at 0, which is gray, and at most one is raised to 1. Style 1 marks
		// only the center as selected, while 3 or -1 leave every tab gray.
		Integer leftStyle = 0;
		Integer centerStyle = 0;
		Integer rightStyle = 0;
		
		switch (style) {
			case 0:
				leftStyle = 1;
				break;
			case 1:
				centerStyle = 1;
				break;
			case 2:
				rightStyle = 1;
				break;
			default:
				break;
		}
		
		// Every tab is restyled on each call, so the tab that was selected before goes back to
		// gray with no separate tracking.
		applyStyle(leftLayout, leftText, leftStyle);
		applyStyle(centerLayout, centerText, centerStyle);
		applyStyle(rightLayout, rightText, rightStyle);
	}
	
	
}
