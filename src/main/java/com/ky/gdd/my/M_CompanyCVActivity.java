/*
 * Loads the signed-in user's company profile into an edit form and lets the user change the text
 * fields, pick a region from up to three cascading lists, and choose and crop a profile photo
 * before uploading everything. The profile fetch, the region-table fetch and the submit each run
 * on a worker thread and post a message code (24, 17, 27) to the shared Handler, which updates
 * views on the main thread and closes the loading dialog. The region table is one flat list linked
 * by parent ids: each list click filters it down to the children of the clicked id and puts an
 * entry standing for the parent itself at position 0. The chosen region id and the Base64 photo
 * text wait in fields until submitData sends them with the trimmed form text.
 */
package com.ky.gdd.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ky.application.MyApplication;
import com.ky.bean.CompanyCVBean;
import com.ky.bean.RegionBean;
import com.ky.bean.UserInfo;
import com.ky.custom_adapter.F_Findwork_RegionAdapter;
import com.ky.custom_ui.BasePhotoCropActivity;
import com.ky.custom_ui.PhotoHelper;
import com.ky.custom_ui.PhotoParams;
import com.ky.custom_ui.RoundAngleImageView;
import com.ky.gdd.R;
import com.ky.rest_api.api_companyresume;
import com.ky.rest_api.api_filter;
import com.ky.rest_api.api_myinfo;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.Constants;
import com.ky.utils.WarnUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.kobjects.base64.Base64;

public class M_CompanyCVActivity extends BasePhotoCropActivity{
	
	//控件-通用控件
	private LinearLayout ll_back;
	private TextView txt_title;
	private TextView txt_confirm;
	//控件-自定义控件
	private EditText ext_companyname;
	private EditText ext_realname;
	private EditText ext_tele;
	private EditText ext_address;
	private EditText ext_introduct;
	private RoundAngleImageView img_face;
	private ImageView img_score;
	private ImageView img_verify;
	private ImageView img_catpointpackage;
	//控件-名片提交
	private Button btn_submit;
	//头像剪裁参数
		PhotoParams mCropParams;
	//控件-地区控件
	private LinearLayout ll_regionlist;//地区选择界面
	private ListView list_onelist1;
	private ListView list_twolist1;
	private ListView list_threelist1;
	//绑定适配器
	private F_Findwork_RegionAdapter threeadapter1 = null;
	private F_Findwork_RegionAdapter twoadapter1 = null;
	private F_Findwork_RegionAdapter oneadapter1 = null;
	
	private UserInfo user;

	/**
	 * Written by the fetch thread and read only when message 24 is handled; null there means the
	 * fetch returned nothing.
	 */
	private CompanyCVBean companyCVBean;
	private RegionBean regionBean;
	/**
	 * Full flat region table, taken from the cache or the server. regionList1 holds the top level
	 * (parent id "0"); regionList2 and regionList3 are rebuilt on each click in the level above.
	 */
	private List<RegionBean> regionList = new ArrayList<RegionBean>();
	private List<RegionBean> regionList1 = new ArrayList<RegionBean>();
	private List<RegionBean> regionList2 = new ArrayList<RegionBean>();
	private List<RegionBean> regionList3 = new ArrayList<RegionBean>();

	/**
	 * True while the region panel is shown. The address field toggles it and refurshListData1
	 * clears it.
	 */
	private boolean regionlistview = false;
	/**
	 * Builds up the names of the levels picked so far, joined with "-". It goes back to "" after
	 * every finished pick.
	 */
	String regionName = "";
	/**
	 * Starts as "0", the id of the top-level 全部 entry. A loaded profile or a finished pick
	 * replaces it, and submitData sends it instead of the address text.
	 */
	private String regionid= "0";

	/**
	 * Stays empty until a crop succeeds, so submitting without a new photo sends an empty string.
	 */
	private String uploadBuffer = "";//保存用户头像的Base64编码值
	
	/**
	 * Built while the activity is constructed on the main thread, so messages are handled there
	 * and may touch views. Every message, including unknown codes, closes the loading dialog.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(final android.os.Message msg){
			switch (msg.what)
			{
				// Profile fetch finished. The form is filled only when the bean arrived.
				case 24:
					if(companyCVBean != null)
					{
						ViewToValue();
					}else
					{
						WarnUtils.showShortToast(getString(R.string.toast_service_busy));
					}
					break;
				// Region data is ready, from the cache or the server. This builds the top-level
				// list.
				case 17:
					if(regionList != null) {
						getRegionlist();
					}else {
						WarnUtils.showShortToast(getString(R.string.toast_service_busy));
					}
					break;
				// Submit finished. A result of "0" counts as success: the user is marked as having
				// a resume and the screen closes.
				case 27:
					String result = msg.obj.toString();
					if(result.equals("0"))
					{
						WarnUtils.showShortToast(getString(R.string.toast_submitCV_success));
						user.setHaveresume("1");
						finish();
					}
					else {
						WarnUtils.showShortToast(getString(R.string.toast_service_busy));
					}
					break;

				default:
					break;
			}
			dismissLoadingDialog();
			super.handleMessage(msg);
		}

		
	};//Handler
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_companycv);
		
		// user must be non-null here. Its username also names the crop parameters and the cropped
		// image file.
		user = ApplicationUtil.getUserInfo(M_CompanyCVActivity.this);

		mCropParams = new PhotoParams(user.getUsername());
		
        // The loads start before the views are found. This still works because the Handler runs
        // messages on the main looper only after onCreate returns, even the message sent at once
        // when the region cache is present.
        getCompanyCVBean();
		getRegionData();
		initView();
		initRegionList();
	}
	
	private void getCompanyCVBean(){
		new Thread(new Runnable(){ 
			@Override 	
			public void run() {
					 companyCVBean = api_myinfo.resume_getcompanyresume( user.getToken(),user.getUsername());
					Message msg = new Message(); 
					msg.what = 24;
					handler.sendMessage(msg);
				}
			}).start();
	}
	
	/**
	 * Copies only the non-null profile fields into the views. Address text and region id are set
	 * only when both are present. Score "1" to "5" picks the matching star drawable and any other
	 * non-null value shows the empty stars. Verify "1" shows the approved badge and anything else
	 * the unapproved one.
	 */
	private void ViewToValue(){
		if(companyCVBean.getCompanyname()!=null){
			ext_companyname.setText(companyCVBean.getCompanyname());
		}
		if(companyCVBean.getRealname()!=null){
			ext_realname.setText(companyCVBean.getRealname());
		}
		if(companyCVBean.getTele()!=null){
			ext_tele.setText(companyCVBean.getTele());
		}
		if(companyCVBean.getAddress()!=null&&companyCVBean.getRegion()!=null){
			ext_address.setText(companyCVBean.getAddress());
			regionid = companyCVBean.getRegion();
		}
		if(companyCVBean.getIntroduct()!=null){
			ext_introduct.setText(companyCVBean.getIntroduct());
		}
		
		if(companyCVBean.getScore()!=null){
			if(companyCVBean.getScore().equals("1")){
				img_score.setImageResource(R.drawable.ic_cv_stars1);
			}else if(companyCVBean.getScore().equals("2")){
				img_score.setImageResource(R.drawable.ic_cv_stars2);
			}else if(companyCVBean.getScore().equals("3")){
				img_score.setImageResource(R.drawable.ic_cv_stars3);
			}else if(companyCVBean.getScore().equals("4")){
				img_score.setImageResource(R.drawable.ic_cv_stars4);
			}else if(companyCVBean.getScore().equals("5")){
				img_score.setImageResource(R.drawable.ic_cv_stars5);
			}else{
				img_score.setImageResource(R.drawable.ic_cv_stars);
			}
		}

		if(companyCVBean.getVerify()!=null){
			if(companyCVBean.getVerify().equals("1")){//认证
				img_verify.setImageResource(R.drawable.ic_cv_approve);
			}else{//未认证
				img_verify.setImageResource(R.drawable.ic_cv_unauthenticated);
			}
		}
		
		if(companyCVBean.getHeadimg()!=null&&!(companyCVBean.getHeadimg().equals(""))){
			MyApplication.imageLoader.displayImage("http://"+companyCVBean.getHeadimg(),img_face);
		}

	}
	
	/**
	 * Builds a new list on each call. This is why the level-one adapter is handed regionList1
	 * again whenever the panel opens.
	 */
	private void getRegionlist()
	{
		regionList1 = new ArrayList<RegionBean>();
		for(int i=0;i<regionList.size();i++)
		{
			if(regionList.get(i).getParentid().equals("0"))
			{
				regionList1.add(regionList.get(i));

			}
		}
		regionBean = new RegionBean();
		regionBean.setRegionid("0");
		regionBean.setRegionname("全部");
		// Index 0 of every level is the "all" entry, and the click handlers treat position 0 as
		// "stop at this level".
		regionList1.add(0, regionBean);
	}
	
	private void initRegionList()
	{
		ll_regionlist = (LinearLayout)findViewById(R.id.list_mainlist1);
		list_onelist1 = (ListView)findViewById(R.id.list_onelist1);
		list_twolist1 = (ListView)findViewById(R.id.list_twolist1);
		list_threelist1 = (ListView)findViewById(R.id.list_threelist1);

		// These adapters get the lists as they are now. regionList1 is still the empty initial
		// list, because message 17 is handled only after onCreate.
		oneadapter1 = new F_Findwork_RegionAdapter(M_CompanyCVActivity.this, regionList1);
		list_onelist1.setAdapter(oneadapter1);
		twoadapter1 = new F_Findwork_RegionAdapter(M_CompanyCVActivity.this, regionList2);
		list_twolist1.setAdapter(twoadapter1);
		threeadapter1 = new F_Findwork_RegionAdapter(M_CompanyCVActivity.this, regionList3);
		list_threelist1.setAdapter(threeadapter1);
		

		//设置监听
		Onelistclick1 onelistclick1 = new Onelistclick1();
		Twolistclick1 twolistclick1 = new Twolistclick1();
		Threelistclick1 threelistclick1 = new Threelistclick1();



		list_onelist1.setOnItemClickListener(onelistclick1);
		list_twolist1.setOnItemClickListener(twolistclick1);
		list_threelist1.setOnItemClickListener(threelistclick1);


	}
	
	private void getRegionData()
	{
		// Uses the cached region table when there is one. Otherwise the whole table is fetched
		// from the server with parent "0" and cached for next time.
		regionList = ApplicationUtil.getRegionListInfo(M_CompanyCVActivity.this);
		if(regionList == null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					regionList = api_filter.base_getregion("0");
					ApplicationUtil.saveRegionListInfo(M_CompanyCVActivity.this, regionList);
					Message msg = new Message();
					msg.what = 17;
					handler.sendMessage(msg);
				}
			}).start();
		}else {
			Message msg = new Message();
			msg.what = 17;
			handler.sendMessage(msg);
		}
	}
	
	private void initView() {
		MyOnclickListener mOnclickListener = new MyOnclickListener();
		
		//返回
		ll_back = (LinearLayout)findViewById(R.id.ll_back);
		ll_back.setOnClickListener(mOnclickListener);
		//标题
		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText(R.string.title_activity_MyCV);
		//确认
		txt_confirm =(TextView)findViewById(R.id.txt_confirm);
		txt_confirm.setVisibility(View.GONE);
		//名片提交
		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(mOnclickListener);
		
		//公司名称
		ext_companyname = (EditText)findViewById(R.id.ext_companyname);
		//地区
		ext_address = (EditText)findViewById(R.id.ext_address);
		// Not focusable, so a tap opens the region panel instead of the keyboard.
		ext_address.setOnClickListener(mOnclickListener);
		ext_address.setFocusable(false);
		//真实姓名
		ext_realname = (EditText)findViewById(R.id.ext_realname);
		//联系电话
		ext_tele = (EditText)findViewById(R.id.ext_tele);
		//公司介绍
		ext_introduct = (EditText)findViewById(R.id.ext_introduct);
		//用户头像
		img_face = (RoundAngleImageView)findViewById(R.id.img_face);
		img_face.setOnClickListener(mOnclickListener);
		//用户评价
		img_score = (ImageView)findViewById(R.id.img_score);
		//用户认证
		img_verify = (ImageView)findViewById(R.id.img_verify);
		
	}

	
	/**
	 * Ends a region pick: writes the display name, stores the id and hides the panel. Example:
	 * pick A (has children), then B (has children), then C; regionName becomes "A", then "A-B",
	 * the field shows "A-B-C", and regionid is C's id. Picking "全部-B" at level three leaves the
	 * text as "A-B", with B's id, because that entry carries its parent's id. The top-level 全部
	 * gives "全部" and id "0".
	 */
	private void refurshListData1(String pid, String name)
	{

		//“全部-”项沿用已选的上级地区名
		if(name.contains("全部-"))
		{
			name.substring(3,name.length());
		}
		else if(regionName.equals(""))
		{
			regionName = name;	
		}
		else {
			regionName = regionName+"-"+name;
		}
		ext_address.setText(regionName);

		// Cleared so the next pick starts from an empty name.
		regionName = "";
		regionid = pid;
		regionlistview = false;
		ll_regionlist.setVisibility(View.GONE);

	}
	
	/** 照片剪裁需要的参数 */
	@Override
    public PhotoParams getCropParams() {
        // Gives the crop flow the per-user parameters built in onCreate.
        return mCropParams;
    }

    @Override
    public void onPhotoCropped(Uri uri, ArrayList<String> SelectPath) {
    	// Shows the cropped image. If the file at the callback uri exists, the whole per-user jpg
    	// under IMAGE_PATH is read into memory and Base64-encoded into uploadBuffer. Any exception
    	// is only printed, which leaves uploadBuffer as it was.
    	img_face.setImageBitmap(PhotoHelper.decodeUriAsBitmap(M_CompanyCVActivity.this, mCropParams.uri));

    	String filePath = Constants.Attachment.IMAGE_PATH + user.getUsername()+".jpg";
    	File f = new File(uri.getPath());

        try {
            if(f.exists()){
                FileInputStream in = new FileInputStream(filePath);
                ByteArrayOutputStream out = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];
                int length;

                //一边读一边写
                while((length = in.read(buffer))>=0) {
                    out.write(buffer,0,length);
                }
    	    	uploadBuffer = new String(Base64.encode(out.toByteArray()));
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
    @Override
    public void onCropCancel() {
    	Toast.makeText(this, "取消!", Toast.LENGTH_LONG).show();
    }
    
    @Override
    public void onCropFailed(String message) {
    	Toast.makeText(this, "失败:"+message, Toast.LENGTH_LONG).show();
    }
	
	
	/** 
     * 点击事件监听 
     */  
    private class MyOnclickListener implements View.OnClickListener {  
        @Override 
        public void onClick(View v) {
            final int mID = v.getId();
            switch (mID) {
            	case R.id.img_face:{
            		View view = getLayoutInflater().inflate(R.layout.custom_dialog_choosephoto, null);
            		
            		Button btn_photo = (Button)view.findViewById(R.id.btn_photo);
            		Button btn_camera = (Button)view.findViewById(R.id.btn_camera);
            		
            		// Opens a gallery-or-camera dialog. Each button closes the dialog before
            		// starting its intent. Request code 127 marks the gallery crop and 128 the
            		// camera capture.
            		final Dialog dialog = new Dialog(M_CompanyCVActivity.this,R.style.CustomDialogTheme);
            		dialog.setContentView(view);
                    dialog.show();       
                    
                    btn_photo.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent = PhotoHelper.buildCropFromGalleryIntent(mCropParams);

                            M_CompanyCVActivity.this.startActivityForResult(intent, 127);
						}
					});
                    
                    btn_camera.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent = PhotoHelper.buildCaptureIntent(mCropParams.uri);
                            M_CompanyCVActivity.this.startActivityForResult(intent, 128);
						}
					});
                    
            		break;
            	}
            	case R.id.ll_back:{
            		Intent intent = new Intent();
            		// Back returns RESULT_OK with an empty intent.
            		M_CompanyCVActivity.this.setResult(Activity.RESULT_OK, intent);
            		finish();
            		break;
            	}
            	case R.id.ext_address:{
            		// Opening the panel hides levels two and three and reloads level one, so it
            		// shows the list built by getRegionlist.
            		if(!regionlistview)
            		{
            			ll_regionlist.setVisibility(View.VISIBLE);
            			list_twolist1.setVisibility(View.GONE);
            			list_threelist1.setVisibility(View.GONE);
            			oneadapter1.setList(regionList1);
            			regionlistview = true;
            		}else {
            			ll_regionlist.setVisibility(View.GONE);
            			regionlistview = false;
            		}
            		break;
            	}
            	case R.id.btn_submit:{
            		
            		// Validation runs first, so submitData only ever sees a complete form.
            		if(IsCanSubmit()){
            			submitData();
            		}
            		break;
            	}
            	
	            default:
	                break;
            }
        }

    }//MyOnclickListener
    
//列表点击事件
private class Onelistclick1 implements AdapterView.OnItemClickListener {
	/**
	 * Highlights the clicked row. Position 0 ("all") ends the pick at once with id "0". Otherwise
	 * the children of the clicked id are gathered. If only the added parent entry remains (the
	 * region has no children), the pick ends with the clicked region. If children exist, the
	 * clicked name starts regionName and level two opens.
	 */
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		oneadapter1.setSelectItem(position);
		oneadapter1.notifyDataSetChanged();
		//获取点击项的id和名称
		String pid = ((RegionBean) adapterView.getItemAtPosition(position)).getRegionid();
		String name=((RegionBean) adapterView.getItemAtPosition(position)).getRegionname();
		if(position==0)
		{
			list_twolist1.setVisibility(View.GONE);
			list_threelist1.setVisibility(View.GONE);
			refurshListData1(pid,name);
			return;
		}		

		regionList2 = new ArrayList<RegionBean>();
		for(int i=0;i<regionList.size();i++)
		{
			if(regionList.get(i).getParentid().equals(pid))
			{
				regionList2.add(regionList.get(i));

			}
		}
		// This entry carries the parent's id, so choosing it selects the parent region. The "全部-"
		// prefix lets refurshListData1 tell it apart and keep the name built so far.
		regionBean = new RegionBean();
		regionBean.setRegionid(pid);
		regionBean.setRegionname("全部-"+name);
		regionList2.add(0, regionBean);

		if(regionList2.size() == 1)
		{
			list_twolist1.setVisibility(View.GONE);
			list_threelist1.setVisibility(View.GONE);
			refurshListData1(pid,name);
		}else {
			regionName = name;
			list_twolist1.setVisibility(View.VISIBLE);
			list_threelist1.setVisibility(View.GONE);
			twoadapter1.setList(regionList2);
		}
	}

	}

private class Twolistclick1 implements AdapterView.OnItemClickListener {
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Works like the level-one handler but appends the clicked name to regionName. Position 0
		// here selects the level-one region through the id its entry carries.
		twoadapter1.setSelectItem(position);
		twoadapter1.notifyDataSetChanged();
		//获取点击项的id和名称

		String pid = ((RegionBean) adapterView.getItemAtPosition(position)).getRegionid();
		String name=((RegionBean) adapterView.getItemAtPosition(position)).getRegionname();
		
		if(position==0)
		{
			list_threelist1.setVisibility(View.GONE);
			refurshListData1(pid,name);
			return;
		}	

		regionList3 = new ArrayList<RegionBean>();
		for(int i=0;i<regionList.size();i++)
		{
			if(regionList.get(i).getParentid().equals(pid))
			{
				regionList3.add(regionList.get(i));

			}
		}
		regionBean = new RegionBean();
		regionBean.setRegionid(pid);
		regionBean.setRegionname("全部-"+name);
		regionList3.add(0, regionBean);

		if(regionList3.size() == 1)
		{
			list_threelist1.setVisibility(View.GONE);
			refurshListData1(pid,name);
		}else {
			regionName = regionName+"-"+name;
			list_threelist1.setVisibility(View.VISIBLE);
			threeadapter1.setList(regionList3);
		}
		}

	}

private class Threelistclick1 implements AdapterView.OnItemClickListener {
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		// Level three is the last level, so any click ends the pick.
		String pid = ((RegionBean) adapterView.getItemAtPosition(position)).getRegionid();
		String name=((RegionBean) adapterView.getItemAtPosition(position)).getRegionname();						
		refurshListData1(pid,name);
		}

	}

	/**
	 * Reads and trims the view text on the main thread before the worker starts, because the
	 * thread must not touch views. The Handler closes the loading dialog when message 27 arrives.
	 */
	protected void submitData(){
		showLoadingDialog(getString(R.string.toast_dialog_submit));

		final String companyname = ext_companyname.getText().toString().trim();
		final String realname = ext_realname.getText().toString().trim();
		final String tele = ext_tele.getText().toString().trim();
		final String introduct = ext_introduct.getText().toString().trim();
		
		
		new Thread(new Runnable(){ 
			@Override 
			public void run() {
				String result = api_companyresume.resume_uploadcompanyresume(user, user.getToken(),user.getUsername(),uploadBuffer, companyname, regionid,"",realname,tele,"1","1",introduct);
				Message msg = new Message(); 
				msg.what = 27;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	//判断是否完整
	private boolean IsCanSubmit(){
		
		// The checks run in order and stop at the first failure, so only one toast shows. The
		// address check looks at the displayed text, not regionid. A phone number must have at
		// least 8 characters after trimming, so "1234567" is rejected.
		if(ext_companyname.getText().toString().trim().equals("")){
			WarnUtils.showShortToast(getString(R.string.toast_m_companyname_empty));
			return false;
		}
		if(ext_address.getText().toString().trim().equals("")){
			WarnUtils.showShortToast(getString(R.string.toast_m_address_empty));
			return false;
		}
		if(ext_realname.getText().toString().trim().equals("")){
			WarnUtils.showShortToast(getString(R.string.toast_p_realname_empty));
			return false;
		}
		if(ext_tele.getText().toString().trim().equals("")){
			WarnUtils.showShortToast(getString(R.string.toast_p_tele_empty));
			return false;
		}
		if(ext_tele.getText().toString().trim().length()<8)
		{
			WarnUtils.showShortToast(getString(R.string.toast_p_tele_8));
			return false;
		}

		return true;
	}
	
	/**
	 * Sets the list's height to fit every row: each item view is measured with unspecified size
	 * and the heights are added, plus one divider between each pair of rows. Example: 3 rows of
	 * 40px with 1px dividers give 120 + 2 = 122. The cast below needs the list's layout params to
	 * be MarginLayoutParams, and the 10px margins are set on that same object before it is
	 * applied.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) { 

		ListAdapter listAdapter = listView.getAdapter(); 

		if (listAdapter == null) { 

			return; 

		}

		int totalHeight = 0; 
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目

		View listItem = listAdapter.getView(i, null, listView); 

		listItem.measure(0, 0); //计算子项View 的宽高

		totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度

		} 

		ViewGroup.LayoutParams params = listView.getLayoutParams(); 

		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); 

		//listView.getDividerHeight()获取子项间分隔符占用的高度

		//params.height最后得到整个ListView完整显示需要的高度 
		ViewGroup.MarginLayoutParams  mParams = (ViewGroup.MarginLayoutParams) params;
		mParams.setMargins(10, 10, 10, 10);
		
		listView.setLayoutParams(params); 
	}

}
