/*
 * Provides a reusable title bar whose parts are ViewStubs in an inflated base layout. Construction
 * only inflates that base. setCommonTitle must run before any button or title setter, because it
 * inflates the chosen stubs and only then fills the button and text fields, which stay null
 * otherwise. setPopWindow shows a popup just below the bar and swaps the right button's icon.
 */
package com.ky.ddyg.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ky.ddyg.utils.ListViewUtil;
import com.ky.gdd.R;

/**
 * 自定义title view
 */
public class TitleBarView extends RelativeLayout {

	private Button btnLeft;
	private Button titleLeft;
	private Button titleRight;
	private TextView titleText;
	private Button btnRight;

	private ViewStub leftButtonStub;
	private ViewStub centerTitleStub;
	private ViewStub centerSwitchStub;
	private ViewStub rightButtonStub;

	Context context;

	public TitleBarView(Context context) {
		super(context);
		this.context = context;
		inflateLayout();
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflateLayout();
	}

	private void inflateLayout() {
		LayoutInflater.from(context).inflate(R.layout.common_title_bar, this);
	}

	public Button getBtnLeft() {
		return btnLeft;
	}

	public Button getBtnRight() {
		return btnRight;
	}

	public Button getTitleLeft() {
		return titleLeft;
	}

	public Button getTitleRight() {
		return titleRight;
	}

	public void setBtnLeft(int resId) {
		btnLeft.setText(resId);
	}

	public void setBtnLeft(Integer iconResId, Integer resId) {
		Resources r = context.getResources();  
		Drawable img = r.getDrawable(iconResId);
		// The icon is scaled to a height of 20 dp, and its width keeps the aspect ratio using
		// integer division. A 48x96 image where 20 dp is 40 px gets bounds 20 wide by 40 high.
		// setCompoundDrawables draws only within bounds set beforehand, which is why setBounds
		// must come first.
		final int ICON_MARGIN = 20;
		int newHeight = ListViewUtil.dpToPx(context, ICON_MARGIN);
		img.setBounds(0, 0, img.getIntrinsicWidth() * newHeight / img.getIntrinsicHeight(), newHeight);
		
		// A null text id keeps the current label. setBtnLeftIcon relies on this to change only the
		// icon.
		if(resId != null) {
			btnLeft.setText(resId);
		}
		btnLeft.setCompoundDrawables(img,null,null,null); 		
	}

	public void setBtnLeft(String txt) {
		btnLeft.setText(txt);
	}
	
	public void setBtnLeftIcon(int iconResId) {
		setBtnLeft(iconResId, null);		
	}

	public void setBtnLeftOnclickListener(OnClickListener l) {
		btnLeft.setOnClickListener(l);
	}

	public void setBtnRight(int resId) {
		Resources r = context.getResources();  
		Drawable img = r.getDrawable(resId);
		
		// Uses the same proportional scaling as the left icon but to a height of 30 dp. The
		// drawable goes on the left side of the right button's text.
		int newHeight = ListViewUtil.dpToPx(context, 30);
		img.setBounds(0, 0, img.getIntrinsicWidth() * newHeight / img.getIntrinsicHeight(), newHeight);  
		btnRight.setCompoundDrawables(img,null,null,null); 
	}

	public void setBtnRightOnclickListener(OnClickListener l) {
		btnRight.setOnClickListener(l);
	}

	public void setBtnRightTxt(int resId) {
		btnRight.setText(resId);
	}

	public void setCommonTitle(int leftButtonVisibility,
			int centerTitleVisibility, int centerSwitchVisibility,
			int rightButtonVisibility) {
		// Each part is inflated only when its argument is exactly View.VISIBLE. Any other value
		// leaves that stub untouched and its fields null. Making a ViewStub visible inflates it,
		// which is why each view is looked up right after its stub.
		if (leftButtonVisibility == View.VISIBLE) {
			leftButtonStub = (ViewStub) findViewById(R.id.common_title_bar_left_button);
			leftButtonStub.setVisibility(leftButtonVisibility);
			btnLeft = (Button) findViewById(R.id.title_btn_left);
			setBtnLeftIcon(R.mipmap.back);
			// The back handler is attached only when the context is an Activity. In any other
			// context the left button gets the back icon but no listener.
			if (context instanceof Activity) {
				btnLeft.setOnClickListener(new BackClickListener(TitleBarView.this));
			}
		}
		if (rightButtonVisibility == View.VISIBLE) {
			rightButtonStub = (ViewStub) findViewById(R.id.common_title_bar_right_button);
			rightButtonStub.setVisibility(rightButtonVisibility);
			btnRight = (Button) findViewById(R.id.title_btn_right);
		}
		if (centerTitleVisibility == View.VISIBLE) {
			centerTitleStub = (ViewStub) findViewById(R.id.common_title_bar_center_title);
			centerTitleStub.setVisibility(centerTitleVisibility);
			titleText = (TextView) findViewById(R.id.title_txt);
		}
		if (centerSwitchVisibility == View.VISIBLE) {
			centerSwitchStub = (ViewStub) findViewById(R.id.common_title_bar_center_switch);
			centerSwitchStub.setVisibility(centerSwitchVisibility);
			titleLeft = (Button) findViewById(R.id.title_all);
			titleRight = (Button) findViewById(R.id.title_map);
		}
	}
	
	/**
	 * 设置右按钮弹出菜单窗口
	 * @param popupWindow
	 * @param titleBarView 
	 */
	public void setPopWindow(PopupWindow popupWindow, TitleBarView titleBarView) {
		// 设置弹窗背景色
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#E9E9E9"));
        popupWindow.setBackgroundDrawable(dw);
        // The offset of -15 is in pixels, so the popup is pulled up to overlap the bar's bottom
        // edge.
        popupWindow.showAsDropDown(titleBarView, 0,  - 15);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // update() applies the focus and outside-touch settings, which are made after the window
        // is already showing.
        popupWindow.update();
        // The right button's icon is swapped through setBtnRight, so setCommonTitle must already
        // have made the right button visible.
        setBtnRight(R.mipmap.skin_conversation_title_right_btn_selected);
	}

	public void setTitleLeft(int resId) {
		titleLeft.setText(resId);
	}

	public void setTitleRight(int resId) {
		titleRight.setText(resId);
	}

	public void setTitleText(int resId) {
		titleText.setText(resId);
	}

	public void setTitleText(String txt) {
		titleText.setText(txt);
	}
}
