/*
 * Team search screen whose area row opens a drop-down region filter. Tapping the row highlights it
 * and shows a PopupWindow built around an AreaFilter, which is given this activity's handler. A
 * what==1 message carrying a RegionBean puts the region name on the row and dismisses the popup.
 * Dismissal, by selection or by a touch outside, runs onDismiss, which restores the row's down
 * arrow, white background and gray text.
 */
package com.ky.gdd.index;

import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ky.bean.RegionBean;
import com.ky.custom_ui.AreaFilter;
import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;

public class F_FindteamActivity extends BaseFragmentActivity implements PopupWindow.OnDismissListener{

    private LinearLayout ll_back;
    private TextView txt_title;
    private TextView txt_confirm;
    
    private ImageView iv_findwork_area;
    private LinearLayout ll_findwork_area,ll_layout,lv1_layout;
    private TextView tv_findwork_area;
    
    private int textColorGray;
    private ListView lv1,lv2,lv3;
    private PopupWindow popupWindow;     
    /**
     * Popup type passed to showPopupWindow. It is 0 until the area row is first tapped, then 1,
     * and it keeps its last value across clicks.
     */
    private int idx;
    
    /**
     * Created with the activity on its main thread, so setAreaText changes views on the UI thread.
     * Messages other than what 1, or what 1 without a RegionBean, are ignored.
     */
    Handler handler = new Handler()
    {
	    @Override
		public void handleMessage(Message msg)
		{	
 			switch (msg.what)
			{
				case 1:
				{
					if (msg.obj instanceof RegionBean)
					{
						RegionBean region = (RegionBean)msg.obj;
						setAreaText(region);
					}
					break;
				}
				default:
					break;
			}
		}
    };
    
    /**
     * Dismissing here triggers onDismiss, so picking a region both sets the label and restores the
     * row's idle styling.
     */
    public void setAreaText(RegionBean area){    
        
    	tv_findwork_area.setText(area.getRegionname());
        
        if(popupWindow != null){
            popupWindow.dismiss();
        }
    }
    
	private int arrow_down = R.drawable.ic_list_down;
	private int backgroundWhite = R.color.white;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_f_findteam);

        MyOnclickListener mOnclickListener = new MyOnclickListener();
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(mOnclickListener);

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(R.string.menu_findteam);

        txt_confirm = (TextView) findViewById(R.id.txt_confirm);
        txt_confirm.setVisibility(View.GONE);            
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        ll_findwork_area = (LinearLayout) findViewById(R.id.ll_findwork_area);
        ll_findwork_area.setOnClickListener(mOnclickListener);
        iv_findwork_area = (ImageView) findViewById(R.id.iv_findwork_area);
        tv_findwork_area = (TextView) findViewById(R.id.tv_findwork_area);
	}
	
    /**
     * Each call creates a fresh PopupWindow and replaces the previous reference. For flag 1 the
     * inflated custom_popupwindow view is swapped for the AreaFilter view. Any other flag shows
     * the inflated layout itself, whose three list views are only looked up here. Any exception is
     * printed and no popup appears.
     */
    public void showPopupWindow(View anchor, int flag){
    	try
		{
	        popupWindow = new PopupWindow(this);        
	        LayoutInflater lif = LayoutInflater.from(this);
	        View contentView = lif.inflate(R.layout.custum_popupwindow,null);
	        lv1 = (ListView)contentView.findViewById(R.id.lv1); 
	        lv2 = (ListView)contentView.findViewById(R.id.lv2);
	        lv3 = (ListView)contentView.findViewById(R.id.lv3);  
	        lv1_layout = (LinearLayout)contentView.findViewById(R.id.lv_layout);
	        switch (flag)
	        {
		        case 1:
		        {
		        	AreaFilter areafilter = new AreaFilter(this);
		            areafilter.setHandler(handler);
		            contentView = areafilter.getView();
		            break;
		        }
	        }
	        
	        DisplayMetrics dm = new DisplayMetrics();
	        dm = getResources().getDisplayMetrics();
	        
	        // The popup spans the full width and half the height, so on a 1080×1920 display it is
	        // 1080 wide and 960 tall.
	        int screenHeight = dm.heightPixels/2;
	        int screenWidth = dm.widthPixels;
	        
	        popupWindow.setOnDismissListener(this);
	        popupWindow.setWidth(screenWidth);
	        popupWindow.setHeight(screenHeight);
	        popupWindow.setContentView(contentView);
	        popupWindow.setFocusable(true);
	        popupWindow.setOutsideTouchable(true);
	        // An empty PaintDrawable gives the window a background. It is set together with
	        // focusable and outside-touchable, so a tap outside closes the popup.
	        PaintDrawable dw = new PaintDrawable();
	        popupWindow.setBackgroundDrawable(dw);
	        popupWindow.showAsDropDown(anchor); 
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Undoes the highlight applied in onClick, reading the gray text colour from resources each
     * time.
     */
    @Override
	public void onDismiss() {
    	textColorGray = getResources().getColor(R.color.gray);
		iv_findwork_area.setImageResource(arrow_down);
    	ll_findwork_area.setBackgroundResource(backgroundWhite);
    	tv_findwork_area.setTextColor(textColorGray);
	}
    	
	// 公用的单击事件
	private class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
				
                case R.id.ll_back:// back
                    finish();
                    break;
                case R.id.ll_findwork_area://地区
                	idx=1;
                	iv_findwork_area.setImageResource(R.drawable.ic_list_up);
                	ll_findwork_area.setBackgroundResource(R.drawable.nearby_border_selector);
                	tv_findwork_area.setTextColor(getResources().getColor(R.color.common_title));
                	break;
			}
			// Reached for every click after the switch, with idx as last set.
			showPopupWindow(ll_layout,idx);	
		}

	}
}
