/*
 * Shows one work group's resume in a scroll view, fetched over the network by the id passed in the
 * launching intent. onCreate shows a loading dialog, starts getCVDetail, then looks up the views.
 * getCVDetail calls api_groupresume on a worker thread, stores the result in groupCVBean and posts
 * message 13. The handler then fills the header, the score and verify icons, the text fields and
 * the project list on the main thread, and closes the dialog. The only click handled is the back
 * button, which finishes the activity.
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
import com.ky.bean.GroupCVBean;
import com.ky.bean.UserInfo;
import com.ky.custom_adapter.Custom_projectAdapter;
import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;
import com.ky.rest_api.api_groupresume;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.WarnUtils;

/**
 * 找活 班组简历页面
 */
public class F_Findwork_GroupCVActivity extends BaseFragmentActivity {

	private UserInfo user;
	private LinearLayout ll_back;
	private TextView txt_title,txt_confirm,txt_like,
	txt_groupname,txt_worktype,txt_realname,txt_tele,
	txt_peoplecount,txt_nativeplace,txt_wokeage,
	txt_liveplace,txt_introduct;
	private ImageView img_head,img_like,img_score,img_verify;
	private ListView lv_plist;
	private ScrollView sv_body;
	private Custom_projectAdapter padapter;
	
	/**
	 * Written by the worker thread in getCVDetail and read in the handler's case 13; null there
	 * means the request gave no resume and leads to the busy toast.
	 */
	private GroupCVBean groupCVBean;
	/**
	 * Taken from the intent extra "resumeid" and sent with the user's token and username in the
	 * request.
	 */
	private String resumeid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_f_findwork_gcv);
		user = ApplicationUtil.getUserInfo(this);
		// Dismissed in the handler once the result arrives, in both the success and the null
		// branch.
		showLoadingDialog("正在加载数据");
		// The fetch starts before the views are looked up. Its reply is handled on the main thread
		// only after onCreate returns, so every view found below is already assigned when the
		// handler uses it.
		getCVDetail();
		
		sv_body = (ScrollView)findViewById(R.id.sv_body);
		
		MyOnclickListener mOnclickListener = new MyOnclickListener();
		ll_back = (LinearLayout)findViewById(R.id.ll_back);
		ll_back.setOnClickListener(mOnclickListener);
		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText(R.string.title_activity_Findwork_GroupCV);
		
		txt_confirm = (TextView)findViewById(R.id.txt_confirm);
		// The title bar's confirm button has no use on this screen, so it is hidden.
		txt_confirm.setVisibility(View.GONE);
		
		txt_like = (TextView)findViewById(R.id.txt_like);
		
		txt_groupname = (TextView)findViewById(R.id.txt_groupname);//班组名称
		txt_worktype = (TextView)findViewById(R.id.txt_worktype);//工种
		txt_realname = (TextView)findViewById(R.id.txt_realname);//姓名
		txt_tele = (TextView)findViewById(R.id.txt_tele);//电话
		txt_peoplecount = (TextView)findViewById(R.id.txt_peoplecount);//人数
		txt_nativeplace = (TextView)findViewById(R.id.txt_nativeplace);//籍贯
		txt_wokeage = (TextView)findViewById(R.id.txt_wokeage);//工龄
		txt_liveplace = (TextView)findViewById(R.id.txt_liveplace);//居住地
		txt_introduct = (TextView)findViewById(R.id.txt_introduct);//自我介绍
	
		img_head = (ImageView)findViewById(R.id.img_head);
		img_like = (ImageView)findViewById(R.id.img_like);
		img_score = (ImageView)findViewById(R.id.img_score);
		img_verify = (ImageView)findViewById(R.id.img_verify);
		
        lv_plist = (ListView)findViewById(R.id.lv_plist);
        
	}
	
	
	
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views. Only what == 13 is acted on; any message still reaches super.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			
			case 13:
				if(groupCVBean!=null){
					sv_body.setVisibility(View.VISIBLE);
					
					// A null score leaves the layout's icon as is. "0" and any unknown value give
					// the plain icon, "1" and "2" both give ic_cv_stars2, and "3" to "5" give the
					// matching icon; for example "4" shows ic_cv_stars4.
					if(groupCVBean.getScore()!=null){
						String score = groupCVBean.getScore();
						if(score.equals("0")){
							img_score.setImageResource(R.drawable.ic_cv_stars);
						}else if(score.equals("1")){
							img_score.setImageResource(R.drawable.ic_cv_stars2);
						}else if(score.equals("2")){
							img_score.setImageResource(R.drawable.ic_cv_stars2);
						}else if(score.equals("3")){
							img_score.setImageResource(R.drawable.ic_cv_stars3);
						}else if(score.equals("4")){
							img_score.setImageResource(R.drawable.ic_cv_stars4);
						}else if(score.equals("5")){
							img_score.setImageResource(R.drawable.ic_cv_stars5);
						}else{
							img_score.setImageResource(R.drawable.ic_cv_stars);
						}
					}
					
					// Only "1" shows the approved icon; any other non-null value shows the
					// unauthenticated one, and null keeps the layout default.
					if(groupCVBean.getVerify()!=null){
						if(groupCVBean.getVerify().equals("1")){
							img_verify.setImageResource(R.drawable.ic_cv_approve);
						}else{
							img_verify.setImageResource(R.drawable.ic_cv_unauthenticated);
						}
					}
					
					if(groupCVBean.getHeadimg()!=null&&!groupCVBean.getHeadimg().equals("")){
						MyApplication.imageLoader.displayImage("http://"+groupCVBean.getHeadimg(), img_head);//头像
					}
					
					if(groupCVBean.getGroupname()!=null){
						txt_groupname.setText(groupCVBean.getGroupname());//班组名称
					}
					
					if(groupCVBean.getRealname()!=null){
						txt_realname.setText(groupCVBean.getRealname());//认证姓名
					}
					if(groupCVBean.getTele()!=null){
						txt_tele.setText(groupCVBean.getTele());
					}
					
					if(groupCVBean.getPeoplecount()!=null){
						txt_peoplecount.setText(groupCVBean.getPeoplecount());//人数
					}
					
					if(groupCVBean.getNativeplace()!=null){
						txt_nativeplace.setText(groupCVBean.getNativeplace());//籍贯
					}
					
					if(groupCVBean.getWorkage()!=null){
						txt_wokeage.setText(groupCVBean.getWorkage());//工龄
					}
					
					if(groupCVBean.getLiveplace()!=null){
						txt_liveplace.setText(groupCVBean.getLiveplace());//居住地
					}
					
					if(groupCVBean.getIntroduct()!=null){
						txt_introduct.setText(groupCVBean.getIntroduct());//自我介绍
					}
					
					
					// A non-empty project list gets a new adapter, and the list is then resized
					// through ApplicationUtil after the adapter is attached.
					if(groupCVBean.getProject()!=null&&groupCVBean.getProject().size()>0){
						padapter = new Custom_projectAdapter(F_Findwork_GroupCVActivity.this,groupCVBean.getProject());
						lv_plist.setAdapter(padapter);
						ApplicationUtil.setListViewHeightBasedOnChildren(lv_plist);
					}else{
		 				// For a null or empty list a centered grey TextView is built here in code
		 				// and set as the list's empty view.
		 				TextView tv = new TextView(F_Findwork_GroupCVActivity.this);  
		 				tv.setGravity(Gravity.CENTER);  
			          	tv.setTextColor(getResources().getColor(R.color.nochoose_textcolor));  
			          	tv.setBackgroundColor(Color.parseColor("#00000000"));
			          	tv.setText("亲，还没有数据呢"); 
						lv_plist.setEmptyView(tv);
					}
					
				}else{
					// With no bean the body is left as the layout set it and only a toast is
					// shown.
					WarnUtils.showShortToast(getString(R.string.toast_service_busy));
				}
				dismissLoadingDialog();
				break;

			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * 得到简历资料
	 */
	protected void getCVDetail() {
		// The launching intent must carry the "resumeid" extra; if the extras or the key are
		// missing, this line throws before any thread starts.
		this.resumeid = this.getIntent().getExtras().getString("resumeid").toString();

		// The network call runs off the main thread; the worker only stores the result and posts
		// message 13, and all UI work is left to the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				groupCVBean = api_groupresume.group_getgroupresume(user.getToken(),user.getUsername(),resumeid);
				Message msg = new Message();
				msg.what = 13;
				handler.sendMessage(msg);
			}
		}).start();
	}



	private class MyOnclickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			int mID = v.getId();
			switch(mID){
			// Back finishes the activity.
			case R.id.ll_back:
				F_Findwork_GroupCVActivity.this.finish();
				break;
			}
		}

	}

}
