/*
 * Shows one company resume: onCreate reads the signed-in user, shows a loading dialog, starts a
 * background fetch for the resume id passed in the intent extras, and then looks up the views. The
 * worker thread stores the result in the shared companyCVBean field and posts message 12. The
 * main-thread handler then fills the header, score, verification icon, contact fields and project
 * list, or shows a "service busy" toast when nothing came back. The loading dialog is dismissed in
 * both cases. The fetch starts before the views are looked up, but the message cannot be handled
 * until onCreate has returned, so the view fields are set by then.
 */
package com.ky.gdd.index;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ky.application.MyApplication;
import com.ky.bean.CompanyCVBean;
import com.ky.bean.UserInfo;
import com.ky.custom_adapter.Custom_projectAdapter;
import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;
import com.ky.rest_api.api_companyresume;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.WarnUtils;

//公司详细简历
public class F_Findwork_CompanyCVActivity extends BaseFragmentActivity {
	private LinearLayout ll_back;
	private TextView txt_title, txt_confirm ,txt_like,txt_groupname ,txt_worktype ,txt_address ,
					 txt_realname,txt_tele,txt_peoplecount,txt_nativeplace,txt_wokeage ,txt_introduct ;
	private ScrollView sv_body;
	private CompanyCVBean companyCVBean;
	private ImageView img_head ,img_score ,img_verify;
	private ListView lv_plist ;
	private Custom_projectAdapter padapter ;
	private UserInfo user ;
	private String resumeid ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_f_findwork_ccv);
		
		// The worker thread reads this user for its token and username, so it must be set before
		// getCVDetail is called.
		user = ApplicationUtil.getUserInfo(this) ;
		showLoadingDialog("正在加载数据") ;
		getCVDetail() ;
		
		sv_body = (ScrollView) findViewById(R.id.sv_body);
		
		MyOnclickListener mOnclickListener = new MyOnclickListener();		
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(mOnclickListener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(R.string.title_activity_Findwork_CompanyCV);
		txt_confirm = (TextView) findViewById(R.id.txt_confirm);
		txt_confirm.setVisibility(View.GONE);		
		
		txt_like = (TextView) findViewById(R.id.txt_like) ;
		
		txt_groupname = (TextView) findViewById(R.id.txt_groupname) ;
		txt_worktype = (TextView) findViewById(R.id.txt_worktype) ;
		txt_realname = (TextView) findViewById(R.id.txt_realname) ;
		txt_tele = (TextView) findViewById(R.id.txt_tele) ;
		txt_peoplecount = (TextView) findViewById(R.id.txt_peoplecount) ;
		txt_nativeplace = (TextView) findViewById(R.id.txt_nativeplace) ;
		txt_wokeage = (TextView) findViewById(R.id.txt_wokeage) ;
		txt_address = (TextView) findViewById(R.id.txt_address) ;
		txt_introduct = (TextView) findViewById(R.id.txt_introduct) ;
		lv_plist = (ListView) findViewById(R.id.lv_plist) ;
		img_head = (ImageView) findViewById(R.id.img_head) ;
		img_score = (ImageView) findViewById(R.id.img_score) ;
		img_verify = (ImageView) findViewById(R.id.img_verify) ;
	}
	
	protected void getCVDetail()
	{
		// The "resumeid" extra is the key that F_Findwork_DetailActivity puts in its Bundle when
		// it opens this screen.
		resumeid = getIntent().getExtras().getString("resumeid").toString() ;
		new Thread(new Runnable() {			
			public void run() {
				// Runs off the main thread; companyCVBean is written here and read only later by
				// the handler, after message 12 arrives.
				companyCVBean = api_companyresume.company_getcompanyresume(
						user.getToken(),user.getUsername(), resumeid) ;
				Message msg = new Message();
				// 12 is the only message code the handler reacts to.
				msg.what = 12;
				handler.sendMessage(msg); 					
			}
		}).start() ;		
	}
		
	/**
	 * This Handler is created with no Looper argument while the activity is being built, so it is
	 * tied to the main thread and may touch views.
	 */
	private Handler handler = new Handler() {												
		public void handleMessage(Message msg) { 		
			switch (msg.what) { 
			case 12:	 				
				// A null bean means the request gave nothing back, so a toast is shown instead and
				// the body stays as the layout left it.
				if(companyCVBean!=null)
				{
					sv_body.setVisibility(View.VISIBLE) ;
					// Maps the score string to a star image, for example "4" to ic_cv_stars4; any
					// value other than "0" to "5" falls back to ic_cv_stars, and a null score
					// leaves the layout's image.
					if(companyCVBean.getScore()!=null)
					{
						String score = companyCVBean.getScore() ;
						if(score.equals("0"))
						{
							img_score.setImageResource(R.drawable.ic_cv_stars) ;
						}else{
							if(score.equals("1"))
							{
								img_score.setImageResource(R.drawable.ic_cv_stars2) ;
							}
							else{
								if(score.equals("2"))
								{
									img_score.setImageResource(R.drawable.ic_cv_stars2) ;
								}
								else{
									if(score.equals("3"))
									{
										img_score.setImageResource(R.drawable.ic_cv_stars3) ;
									}
									else{
										if(score.equals("4"))
										{
											img_score.setImageResource(R.drawable.ic_cv_stars4) ;
										}else{
											if(score.equals("5"))
											{
												img_score.setImageResource(R.drawable.ic_cv_stars5) ;
											}else{
												img_score.setImageResource(R.drawable.ic_cv_stars) ;
											}
										}
									}
								}
							}
						}
					}
					if(companyCVBean.getVerify()!=null)
					{
						// "1" shows the approved icon, any other non-null value shows the
						// unauthenticated icon, and null leaves the default image.
						if(companyCVBean.getVerify().equals("1"))
						{
							img_verify.setImageResource(R.drawable.ic_cv_approve) ;
						}else{
							img_verify.setImageResource(R.drawable.ic_cv_unauthenticated) ;
						}
					}
					
					if(companyCVBean.getHeadimg()!=null && !companyCVBean.getHeadimg().equals(""))
					{
						MyApplication.imageLoader.displayImage
						("http://"+companyCVBean.getHeadimg(), img_head) ;
					}
					
					// Each null field leaves the text the layout already has.
					if(companyCVBean.getCompanyname()!=null)
					{
						txt_groupname.setText(companyCVBean.getCompanyname());
					}
					if(companyCVBean.getRealname()!=null)
					{
						txt_realname.setText(companyCVBean.getRealname());
					}				
					if(companyCVBean.getTele()!=null)
					{
						txt_tele.setText(companyCVBean.getTele());
					}
					if(companyCVBean.getAddress()!=null)
					{
						txt_address.setText(companyCVBean.getAddress());
					}
					if(companyCVBean.getIntroduct()!=null)
					{
						txt_introduct.setText(companyCVBean.getIntroduct());
					}				

					if(companyCVBean.getProject()!=null && companyCVBean.getProject().size()>0)
					{
						padapter = new Custom_projectAdapter(F_Findwork_CompanyCVActivity.this,companyCVBean.getProject());
						lv_plist.setAdapter(padapter);
						// Runs after setAdapter so the helper can size the list from its rows; a
						// ListView inside a ScrollView otherwise shows only part of its rows.
						ApplicationUtil.setListViewHeightBasedOnChildren(lv_plist) ;
					}
					else{					  
						// Used when the project list is null or has no items: a centred
						// placeholder text with a transparent background becomes the list's empty
						// view.
						TextView tv = new TextView(F_Findwork_CompanyCVActivity.this);
						tv.setGravity(Gravity.CENTER) ;
						tv.setTextColor(getResources().getColor(R.color.nochoose_textcolor)) ;
						tv.setBackgroundColor(Color.parseColor("#00000000")) ;
						tv.setText("亲，还没有数据呢") ;
						lv_plist.setEmptyView(tv);//如果listview为空，则可以显示特定的内容，比如没有记录，请打开网络连接等等。 
					}					
				}else{
					WarnUtils.showShortToast(getString(R.string.toast_service_busy)) ;	
				}				
				// Runs after both the success branch and the failure branch, so the dialog opened
				// in onCreate always closes.
				dismissLoadingDialog() ;
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Handles clicks for the back bar only; it finishes this activity and returns to the previous
	 * screen.
	 */
	private class MyOnclickListener implements OnClickListener {
		@Override 
		public void onClick(View V) {
			int mID = V.getId();
			switch (mID) {
			case R.id.ll_back:
				F_Findwork_CompanyCVActivity.this.finish();
				break;			
			default:
				break;
			}
		}

	}
}
