/*
 * Shows the detail of one job posting and lets the user reserve it, call the poster, or open the
 * poster's resume. onCreate reads workid, worksort and an optional isShow flag from the extras,
 * starts getWorkDetail on a worker thread, and looks up the views. The worker stores the result in
 * the shared findworkBean field and posts message 11; the handler then calls ViewToValue to fill
 * the fields and set which bottom buttons are enabled. The reservation button sends work_contact
 * from another thread and posts message 45, which opens a confirmation dialog when the result is
 * "0". The resume button opens the group or the company resume screen, depending on the sender
 * type.
 */
package com.ky.gdd.index;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ky.bean.FindworkBean;
import com.ky.bean.UserInfo;
import com.ky.custom_adapter.Custom_WorktypeAdapter;
import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;
import com.ky.rest_api.api_findwork;
import com.ky.utils.ActivityUtil;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.Constants;
import com.ky.utils.WarnUtils;

import java.util.List;
import java.util.Map;

public class F_Findwork_DetailActivity extends BaseFragmentActivity {
	private LinearLayout ll_back,lly_bottom;
	private TextView txt_title, txt_confirm ,txt_salary,txt_introduct,txt_sendername,txt_projectname ,txt_projectaddress,
			txt_tele, txt_endtime, txt_starttime, txt_area, txt_limittime, txt_realname,txt_paymenttype; 
	private Button btn_call, btn_reservation ,btn_cv ;
	private ScrollView sv_body ;
	private FindworkBean findworkBean ;
	private String workid, worksort, isShow ;
	private List<Map<String, Object>> pList;
	private ImageView img_catid;
	private ListView lv_worktypelist;
	private Custom_WorktypeAdapter padapter;
	private UserInfo user;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_f_findwork_detail);
		
		// The worker threads read this user for the token and username sent with each request.
		user = ApplicationUtil.getUserInfo(this);
		Bundle b = getIntent().getExtras();
		workid = b.getString("workid").toString();
		worksort = b.getString("worksort").toString();
		// When the flag is absent it becomes the empty string, so the equals checks in ViewToValue
		// never run on null.
		if (b.containsKey("isShow")) {
			isShow = b.getString("isShow").toString();
		} else {
			isShow = "";
		}
		
		// The fetch may start before initView, because message 11 is handled on the main thread
		// only after onCreate has returned.
		getWorkDetail() ;
		initView();
	}

	protected void initView() {
		sv_body = (ScrollView) findViewById(R.id.sv_body);
		lly_bottom = (LinearLayout) findViewById(R.id.lly_bottom) ;
		
		MyOnclickListener mOnclickListener = new MyOnclickListener();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(mOnclickListener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(R.string.title_activity_Findwork_Detail);
		txt_confirm = (TextView) findViewById(R.id.txt_confirm);
		txt_confirm.setVisibility(View.GONE);
		//简历
		btn_cv = (Button) findViewById(R.id.btn_cv);
		btn_cv.setOnClickListener(mOnclickListener);
		
		btn_reservation = (Button) findViewById(R.id.btn_reservation);
		btn_reservation.setOnClickListener(mOnclickListener);
		btn_call = (Button) findViewById(R.id.btn_call);
		btn_call.setOnClickListener(mOnclickListener);

		txt_projectname = (TextView) findViewById(R.id.txt_projectname);
		txt_sendername = (TextView) findViewById(R.id.txt_sendername);
		txt_projectaddress = (TextView) findViewById(R.id.txt_projectaddress);
		txt_salary = (TextView) findViewById(R.id.txt_salary);
		txt_realname = (TextView) findViewById(R.id.txt_realname);
		txt_tele = (TextView) findViewById(R.id.txt_tele);
		txt_limittime = (TextView) findViewById(R.id.txt_limittime);
		txt_area = (TextView) findViewById(R.id.txt_area);
		txt_starttime = (TextView) findViewById(R.id.txt_starttime);
		txt_endtime = (TextView) findViewById(R.id.txt_endtime);
		txt_introduct = (TextView) findViewById(R.id.txt_introduct);
		txt_paymenttype= (TextView) findViewById(R.id.txt_paymenttype);
		img_catid = (ImageView) findViewById(R.id.img_catid) ;
		
		lv_worktypelist = (ListView) findViewById(R.id.lv_worktypelist);		
	}
		
	/**
	 * Called only from the handler when findworkBean is non-null; it copies each bean field into
	 * its view and decides which bottom buttons are usable.
	 */
	private void ViewToValue()
	{	
		// When the work-type list is null, the body visibility and bottom buttons keep their
		// layout state and only the placeholder is set.
		if(findworkBean.getWorktypelist()!=null){							
			sv_body.setVisibility(View.VISIBLE) ;
			// isShow "allno" hides the bottom bar, and "call" enables only the call button; any
			// other value shows the bar and uses the bean's flags.
			if(isShow.equals("allno")){
				lly_bottom.setVisibility(View.GONE) ;
			}else{
				if(isShow.equals("call")){
					lly_bottom.setVisibility(View.VISIBLE) ;
					btn_call.setEnabled(true) ;
					btn_reservation.setEnabled(false) ;
				}else{
					lly_bottom.setVisibility(View.VISIBLE) ;
					// isfilled "1" disables both buttons. Otherwise iscall "0" disables calling,
					// any other non-null iscall enables it, and role "3" disables reservation. A
					// null isfilled leaves both buttons as the layout set them.
					if(findworkBean.getIsfilled()!=null){
						if(findworkBean.getIsfilled().equals("1")){						
							btn_call.setEnabled(false) ;
							btn_reservation.setEnabled(false) ;
						}else{
							if(findworkBean.getIscall()!=null){
								if(findworkBean.getIscall().equals("0")){
									btn_call.setEnabled(false) ;
								}else{
									btn_call.setEnabled(true) ;
								}
							}
							if(user.getRole().equals("3")){
								btn_reservation.setEnabled(false) ;
							}
						}
					}
				}
			}
			// Same pattern as the company resume screen: a list with items gets an adapter and a
			// height fitted to its rows, and an empty list gets the placeholder text.
			if(findworkBean.getWorktypelist().size()>0){
				padapter = new Custom_WorktypeAdapter(F_Findwork_DetailActivity.this,
						findworkBean.getWorktypelist());
				lv_worktypelist.setAdapter(padapter);
				ApplicationUtil.setListViewHeightBasedOnChildren(lv_worktypelist);				
			}else{
				TextView tv = new TextView(F_Findwork_DetailActivity.this);
				tv.setGravity(Gravity.CENTER) ;
				tv.setTextColor(getResources().getColor(R.color.nochoose_textcolor)) ;
				tv.setBackgroundColor(Color.parseColor("#00000000")) ;
				tv.setText("亲，还没有数据呢") ;
				lv_worktypelist.setEmptyView(tv);//如果listview为空，则可以显示特定的内容，比如没有记录，请打开网络连接等等。 
			}						
		}
		else{
			TextView tv = new TextView(F_Findwork_DetailActivity.this);
			tv.setGravity(Gravity.CENTER) ;
			tv.setTextColor(getResources().getColor(R.color.nochoose_textcolor)) ;
			tv.setBackgroundColor(Color.parseColor("#00000000")) ;
			tv.setText("亲，还没有数据呢") ;
			lv_worktypelist.setEmptyView(tv);//如果listview为空，则可以显示特定的内容，比如没有记录，请打开网络连接等等。 
		}
		
		if(findworkBean.getCatid()!=null )
		{			
			String catid= findworkBean.getCatid();
			// Category codes "1" to "4" each pick an icon; any other code, or null, leaves the
			// layout's image.
			if(catid.equals("1"))
			{
				//点工
				img_catid.setImageResource(R.drawable.ic_d_pointworkers) ;
			}else{
				if(catid.equals("2"))
				{
					//点包
					img_catid.setImageResource(R.drawable.ic_d_pointpackage) ;
				}else{
					if(catid.equals("3"))
					{
						//承包
						img_catid.setImageResource(R.drawable.ic_d_contractor) ;
					}else{
						if(catid.equals("4")){
							//全部
							img_catid.setImageResource(R.drawable.ic_d_all) ;
						}
					}
				}
			}
		}
		
		if(findworkBean.getPaymenttype()!=null )
		{			
			String paymentType = findworkBean.getPaymenttype() ;
			// Payment codes start at 1, so code n reads index n-1 of LIST_PAYTYPE; for example "3"
			// shows LIST_PAYTYPE[2]. Codes outside "1" to "4" leave the text unchanged.
			if(paymentType.equals("1"))
			{
				txt_paymenttype.setText(Constants.API.LIST_PAYTYPE[0]) ;
			}else{
				if(paymentType.equals("2"))
				{
					txt_paymenttype.setText(Constants.API.LIST_PAYTYPE[1]) ;
				}else{
					if(paymentType.equals("3"))
					{
						txt_paymenttype.setText(Constants.API.LIST_PAYTYPE[2]) ;
					}else{
						if(paymentType.equals("4")){
							txt_paymenttype.setText(Constants.API.LIST_PAYTYPE[3]) ;
						}
					}
				}
			}
		}
			
		// From here on, a null field shows the toast_empty string instead of leaving stale layout
		// text.
		if (findworkBean.getProjectname() != null) {			
			txt_projectname.setText(findworkBean.getProjectname());
		} else {
			txt_projectname.setText(getString(R.string.toast_empty));
		}
		if (findworkBean.getSendername() != null) {
			txt_sendername.setText(findworkBean.getSendername());
		} else {
			txt_sendername.setText(getString(R.string.toast_empty));
		}
		if (findworkBean.getProjectaddress() != null) {
			txt_projectaddress.setText(findworkBean
					.getProjectaddress());
		} else {
			txt_projectaddress.setText(getString(R.string.toast_empty));
		}
		if (findworkBean.getSalary() != null) {
			// A salary of "0" is shown as 面议 (negotiable) rather than as a zero amount.
			if (findworkBean.getSalary().equals("0")) {
				txt_salary.setText("面议");
			} else {
				txt_salary.setText(findworkBean.getSalary() );
			}
		} else {
			txt_salary.setText(getString(R.string.toast_empty));
		}
		if (findworkBean.getRealname() != null) {
			txt_realname.setText(findworkBean.getRealname());
		} else {
			txt_realname.setText(getString(R.string.toast_empty));
		}
		if (findworkBean.getTele() != null) {
			String tele = findworkBean.getTele() ;
			// An 8-character number masks characters 2 to 5, and any other length masks characters
			// 3 to 6; for example "13812345678" becomes "138****5678". replace masks every
			// occurrence of that substring, and numbers shorter than 7 characters are shown as
			// they are.
			if(findworkBean.getTele().length()==8){
				// Only the displayed copy is masked; findworkBean keeps the full number, which the
				// call button dials.
				tele = findworkBean.getTele().replace(
						findworkBean.getTele().substring(2,
								6), "****");					
			}else if(findworkBean.getTele().length()>=7){					
				tele = findworkBean.getTele().replace(
						findworkBean.getTele().substring(3,
								7), "****");
			}
			//电话中间 4 位隐藏
			txt_tele.setText(tele);
		} else {
			txt_tele.setText(getString(R.string.toast_empty));
		}
		if (findworkBean.getLimittime() != null) {
			// A limit time of "0" shows 待定 (to be decided), and an area of "0" further down shows
			// 保密 (confidential).
			if (findworkBean.getLimittime().equals("0")) {
				txt_limittime.setText("待定");
			} else {
				txt_limittime.setText(findworkBean.getLimittime());
			}
		} else {
			txt_limittime.setText(getString(R.string.toast_empty));
		}
		if (findworkBean.getArea() != null) {
			if (findworkBean.getArea().equals("0")) {
				txt_area.setText("保密");
			} else {
				txt_area.setText(findworkBean.getArea());
			}
		} else {
			txt_area.setText(getString(R.string.toast_empty));
		}
		if (findworkBean.getStarttime() != null) {
			txt_starttime.setText(findworkBean.getStarttime());
		} else {
			txt_starttime.setText(getString(R.string.toast_empty));
		}
		if (findworkBean.getEndtime() != null) {
			txt_endtime.setText(findworkBean.getEndtime());
		} else {
			txt_endtime.setText(getString(R.string.toast_empty));
		}
		if (findworkBean.getIntroduct() != null) {
			txt_introduct.setText(findworkBean.getIntroduct());
		} else {
			txt_introduct.setText(getString(R.string.toast_empty));
		}		
	}
	
	/**
	 * Opens the loading dialog that the handler closes after message 11; the bean is fetched with
	 * the worksort and workid taken from the extras.
	 */
	protected void getWorkDetail() {
	
		showLoadingDialog(getString(R.string.toast_dialog_loading)) ;
	 
		new Thread(new Runnable() {			
			public void run() {
				findworkBean = api_findwork.work_getworkdetail(user.getToken(),
						user.getUsername(), worksort, workid);
				Message msg = new Message();
				msg.what = 11;
				handler.sendMessage(msg); 					
			}
		}).start() ;
	}
	
	private Handler handler = new Handler() {												
		public void handleMessage(Message msg) { 		
			switch (msg.what) { 
			case 11:
				if(findworkBean!=null)
				{	
					ViewToValue() ;
				}else{
					WarnUtils.showShortToast(getString(R.string.toast_service_busy)) ;	
				}				
				break;		
			case 45:
				// The reservation result is a string, and "0" counts as success: it shows a themed
				// dialog whose close button dismisses it. Any other result gives the "service
				// busy" toast.
				if(msg.obj.toString().equals("0")){
					LayoutInflater inflater = getLayoutInflater(); 					
					View view =inflater.inflate(R.layout.custom_dialog_reservation, null);
					Button btn_dialog_close =(Button)view.findViewById(R.id.btn_dialog_close);
					final Dialog dialog = new Dialog(F_Findwork_DetailActivity.this,R.style.CustomDialogTheme);
					dialog.setContentView(view);						
					dialog.show();
					btn_dialog_close.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View arg0) {
							dialog.dismiss() ;
						}											
					} );
				}else{
					WarnUtils.showShortToast(getString(R.string.toast_service_busy)) ;			
				}
				break ;
			}
			// Runs after every message, including 45, which has no loading dialog of its own.
			dismissLoadingDialog() ;
			super.handleMessage(msg);			
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private class MyOnclickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			int mID = v.getId();
			switch (mID) {
			case R.id.ll_back:
				F_Findwork_DetailActivity.this.finish();
				break;
			case R.id.btn_reservation:
				// The network call runs off the main thread, and its result string travels to the
				// handler in msg.obj under code 45.
				new Thread(new Runnable() {			
					public void run() {
						String result = api_findwork.work_contact(user.getToken(),
								user.getUsername(), worksort, workid);
						Message msg = new Message();
						msg.what = 45;
						msg.obj=result ;
						handler.sendMessage(msg); 					
					}
				}).start() ;
				break;
			case R.id.btn_call:
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ findworkBean.getTele()));
				startActivity(dialIntent);
				break;
			case R.id.btn_cv:
				// Sender type "2" opens the group resume screen and "3" the company resume screen,
				// each given the sender's resume id under "resumeid". Any other type, or an empty
				// one, does nothing.
				if(findworkBean!=null )
				{
					Bundle data = new Bundle();
					data.putString("resumeid",findworkBean.getSenderresumeid());
					if(findworkBean.getSendertype()!=null && !findworkBean.getSendertype().equals("") )
					{
						if(findworkBean.getSendertype().equals("2"))
						{
							ActivityUtil.toAct( F_Findwork_DetailActivity.this,
									F_Findwork_GroupCVActivity.class, data);
						}else{
							if(findworkBean.getSendertype().equals("3"))
							{
								ActivityUtil.toAct( F_Findwork_DetailActivity.this,
										F_Findwork_CompanyCVActivity.class, data);
							}
						}
					}
				}
				break ;
			default:
				break;
			}
		}

	}
}
