/*
 * Shows and edits a worker's resume. On creation it fetches the saved resume, the work-type and
 * region trees (from a local cache or the server) and a fixed gender list; each background load
 * posts a numbered message to the main-thread handler, which then fills the form or the picker
 * lists. Region, work type and gender are chosen from cascading ListViews. Each choice writes a
 * display name into a read-only EditText and keeps the matching id in a field. A tapped avatar
 * goes through gallery or camera cropping into a Base64 string. Submit validates the form, uploads
 * every field on a worker thread and closes the screen when the server answers "0".
 */
package com.ky.gdd.my;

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
import com.ky.bean.PersonCVBean;
import com.ky.bean.RegionBean;
import com.ky.bean.UserInfo;
import com.ky.bean.WorkTypeBean;
import com.ky.custom_adapter.F_Findwork_RegionAdapter;
import com.ky.custom_adapter.F_Findwork_WorketypeAdapter;
import com.ky.custom_ui.BasePhotoCropActivity;
import com.ky.custom_ui.PhotoHelper;
import com.ky.custom_ui.PhotoParams;
import com.ky.custom_ui.RoundAngleImageView;
import com.ky.gdd.R;
import com.ky.rest_api.api_filter;
import com.ky.rest_api.api_findworker;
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

/**
 * Extends the photo-crop base activity so the crop callbacks near the end of the class arrive
 * here. Picker state and the chosen ids live in fields shared between the click listeners, the
 * handler and the submit thread.
 */
public class M_WorkerCVActivity extends BasePhotoCropActivity {

	private LinearLayout ll_back;
	private TextView txt_title;
	private TextView txt_confirm;
	private Button btn_submit;
	private UserInfo user;
	private PersonCVBean personCVBean;
	private ImageView img_score;
	private ImageView img_pointworkers;
	private ImageView img_catpointpackage;

	/**
	 * Open state of each picker: regionlistview is native place, liveplaceview is live place,
	 * worktypelistview is work type and mainlistview3 is gender. A tap on the field flips its
	 * flag. refurshListData1 reads the two region flags to decide which field receives the picked
	 * region.
	 */
	private boolean regionlistview = false;
	private boolean liveplaceview = false;
	private boolean worktypelistview = false;
	private boolean mainlistview3 = false;
	private LinearLayout ll_worktypelist;
	private LinearLayout ll_regionlist;
	private ListView list_onelist1;
	private ListView list_onelist2;
	private ListView list_onelist3;
	private ListView list_twolist1;
	private ListView list_twolist2;
	private ListView list_threelist1;
	private ListView list_threelist2;
	private WorkTypeBean workTypeBean;
	private RegionBean regionBean;
	/**
	 * workTypeList is the flat tree from cache or server. workTypeList1, 2 and 3 are the first,
	 * second and third levels filtered by parent id, each headed by a synthetic "全部" entry.
	 */
	private List<WorkTypeBean> workTypeList = new ArrayList<WorkTypeBean>();
	private List<WorkTypeBean> workTypeList1 = new ArrayList<WorkTypeBean>();
	private List<WorkTypeBean> workTypeList2 = new ArrayList<WorkTypeBean>();
	private List<WorkTypeBean> workTypeList3 = new ArrayList<WorkTypeBean>();
	/**
	 * Same scheme as the work-type lists. regionList is the flat tree and regionList1 to
	 * regionList3 are the filtered levels shown in the three region ListViews.
	 */
	private List<RegionBean> regionList = new ArrayList<RegionBean>();
	private List<RegionBean> regionList1 = new ArrayList<RegionBean>();
	private List<RegionBean> regionList2 = new ArrayList<RegionBean>();
	private List<RegionBean> regionList3 = new ArrayList<RegionBean>();

	/**
	 * Holds the gender options as WorkTypeBean items so the work-type adapter can display them.
	 */
	private List<WorkTypeBean> PaymenttypeList = new ArrayList<WorkTypeBean>();
	private F_Findwork_RegionAdapter threeadapter1 = null;
	private F_Findwork_RegionAdapter twoadapter1 = null;
	private F_Findwork_RegionAdapter oneadapter1 = null;
	private F_Findwork_WorketypeAdapter oneadapter2 = null;
	private F_Findwork_WorketypeAdapter twoadapter2 = null;
	private F_Findwork_WorketypeAdapter threeadapter2 = null;
	private F_Findwork_WorketypeAdapter oneadapter3 = null;
	/**
	 * Ids sent on submit. They start at "0", are replaced by the saved resume in ViewToValue and
	 * by each picker selection.
	 */
	private String workTypeid = "0";
	private String regionid = "0";
	private String liveplaceid = "0";
	/**
	 * Collects the region path joined by "-" while the user drills down the levels. It is cleared
	 * once written into a field.
	 */
	String regionName = "";
	/**
	 * Gender id as sent to the server. "1" matches the first entry built by getPaymenttypeData.
	 */
	private String gender="1";
	private RoundAngleImageView img_face;
	private EditText ext_realname;
	private EditText ext_gender;
	private EditText ext_age;
	private EditText ext_tele;
	private EditText ext_nativeplace;
	private EditText ext_workage;
	private EditText ext_worktype;
	private EditText ext_liveplace;
	private EditText ext_introduct;
	/**
	 * Base64 text of the cropped avatar. It stays empty unless onPhotoCropped read the image
	 * successfully.
	 */
	private String uploadBuffer = "";
	
	/**
	 * 头像获取属性
	 */
	PhotoParams mCropParams;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_workercv);
		user = ApplicationUtil.getUserInfo(this);
		// Crop parameters keyed by the username. getCropParams hands them to the base class, and
		// the camera intent writes to their uri.
		mCropParams=new PhotoParams(user.getUsername());
		// The loads start before initView. Their results come back as handler messages that the
		// main looper runs only after onCreate returns, so the views and adapters created below
		// already exist when the handler uses them.
		getPersonCVBean();
		getWorkTypeData();
		getRegionData(); // 区域数据加载
		getPaymenttypeData();
		initView();
		initWorkTypeList(); // 工种列表加载
		initRegionList();
		initPaymenttypeList();
	}

	/**
	 * 性别模拟数据
	 */
	private void getPaymenttypeData() {
		// Builds the gender options with 1-based ids. Index 0 of LIST_GENDER gets id "1" and index
		// 1 gets "2", so the default gender "1" is the first option.
		for (int i = 0; i < Constants.API.LIST_GENDER.length; i++) {
			int wtid = i + 1;
			workTypeBean = new WorkTypeBean();
			workTypeBean.setWtid(String.valueOf(wtid));
			workTypeBean.setWtname(Constants.API.LIST_GENDER[i]);
			PaymenttypeList.add(workTypeBean);
		}

	}

	/**
	 * Binds the gender list once. Later clicks on ext_gender only toggle its visibility and re-set
	 * the same list.
	 */
	private void initPaymenttypeList() {
		list_onelist3 = (ListView) findViewById(R.id.list_onelist3);
		oneadapter3 = new F_Findwork_WorketypeAdapter(this, PaymenttypeList);
		list_onelist3.setAdapter(oneadapter3);
		Onelistclick3 onelistclick3 = new Onelistclick3();
		list_onelist3.setOnItemClickListener(onelistclick3);
	}

	/**
	 * Receives the background results by code: 16 for work types, 17 for regions, 23 for the
	 * resume and 26 for the submit reply, whose obj carries the server string.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 16:
				if (workTypeList != null) {
					getWorkTypelist();
				} else {
					WarnUtils
							.showShortToast(getString(R.string.toast_service_busy));
				}
				break;
			case 17:
				if (regionList != null) {
					getRegionlist();
				} else {
					WarnUtils
							.showShortToast(getString(R.string.toast_service_busy));
				}
				break;
			case 23:
				if (personCVBean != null) {
					ViewToValue();
				} else {
					WarnUtils
							.showShortToast(getString(R.string.toast_service_busy));
				}
				break;
			case 26:
				// Only the exact reply "0" counts as success. It marks the in-memory user as
				// having a resume and closes the screen; any other reply shows the busy toast and
				// leaves the form open.
				if (msg.obj.toString().equals("0")) {
					WarnUtils.showShortToast(getString(R.string.toast_submitCV_success));
					user.setHaveresume("1");
					finish();
				} else {
					WarnUtils
							.showShortToast(getString(R.string.toast_service_busy));
				}
				break;
			}
			// Runs for every message, so the loading dialog that submitData shows closes on both
			// success and failure.
			dismissLoadingDialog();
			super.handleMessage(msg);
		}
	};

	/**
	 * Copies the saved resume into the form. Pickers are filled only when both the name and the id
	 * are present, so the shown text and the id that will be submitted stay paired.
	 */
	private void ViewToValue() {
		if (personCVBean.getRealname() != null) {
			ext_realname.setText(personCVBean.getRealname());
		}
		if(personCVBean.getGender()!=null&&personCVBean.getGendername()!=null){
			ext_gender.setText(personCVBean.getGendername());
			gender=personCVBean.getGender();
		}
		
		if(personCVBean.getAge()!=null){
			ext_age.setText(personCVBean.getAge());
		}
		if(personCVBean.getTele()!=null){
			ext_tele.setText(personCVBean.getTele());
		}
		if(personCVBean.getWorkage()!= null){
			ext_workage.setText(personCVBean.getWorkage());
		}
		if(personCVBean.getNativeplacename()!=null&&personCVBean.getNativeplace()!= null){
			ext_nativeplace.setText(personCVBean.getNativeplacename());
			regionid=personCVBean.getNativeplace();
		}
		if(personCVBean.getLiveplacename()!=null&&personCVBean.getLiveplace()!= null){
			ext_liveplace.setText(personCVBean.getLiveplacename());
			liveplaceid=personCVBean.getLiveplace();
		}
		// Only the first saved work type is shown and kept as workTypeid.
		if(personCVBean.getWorktypelist()!= null){
			List<WorkTypeBean> worktype=personCVBean.getWorktypelist();
			if(worktype.get(0)!=null){
				ext_worktype.setText(worktype.get(0).getWtname());
				workTypeid=worktype.get(0).getWtid();
			}
				
		}
		
		if(personCVBean.getIntroduct() != null){
			ext_introduct.setText(personCVBean.getIntroduct());
		}
		// Maps a score of "1" to "5" to the matching star image. Any other non-null value shows
		// the empty-star image, and a null score leaves the layout default.
		if(personCVBean.getScore()!=null){
			if (personCVBean.getScore().equals("1")) {
				img_score.setImageResource(R.drawable.ic_cv_stars1);
			} else if (personCVBean.getScore().equals("2")) {
				img_score.setImageResource(R.drawable.ic_cv_stars2);
			} else if (personCVBean.getScore().equals("3")) {
				img_score.setImageResource(R.drawable.ic_cv_stars3);
			} else if (personCVBean.getScore().equals("4")) {
				img_score.setImageResource(R.drawable.ic_cv_stars4);
			} else if (personCVBean.getScore().equals("5")) {
				img_score.setImageResource(R.drawable.ic_cv_stars5);
			} else {
				img_score.setImageResource(R.drawable.ic_cv_stars);
			}
		}
		if(personCVBean.getHeadimg() != null && !personCVBean.getHeadimg().equals("")){
			 MyApplication.imageLoader.displayImage("http://"+personCVBean.getHeadimg(), img_face);
		}
	}

	/**
	 * 工人简历数据加载
	 */
	private void getPersonCVBean() {
		// Runs the network call off the main thread and always posts code 23. A null result
		// reaches the handler and shows the busy toast instead of filling the form.
		new Thread(new Runnable() {
			public void run() {
				personCVBean = api_myinfo.resume_getworkerresume(user.getToken(),user.getUsername());
				android.os.Message message = new android.os.Message();
				message.what = 23;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 加载区域数据
	 */
	private void getRegionData() {
		// Uses the cached region tree when one exists and posts code 17 at once. Otherwise it
		// fetches the tree from the server under parent "0", caches it and then posts 17.
		regionList = ApplicationUtil.getRegionListInfo(this);
		if (regionList == null) {
			new Thread(new Runnable() {
				public void run() {
					regionList = api_filter.base_getregion("0");
					ApplicationUtil.saveRegionListInfo(M_WorkerCVActivity.this,regionList);
					android.os.Message message = new android.os.Message();
					message.what = 17;
					handler.sendMessage(message);
				}
			}).start();
		} else {
			android.os.Message message = new android.os.Message();
			message.what = 17;
			handler.sendMessage(message);
		}
	}

	/**
	 * 加载工种列表
	 */
	private void getWorkTypeData() {
		// Same cache-or-fetch pattern as getRegionData, for work types and code 16.
		workTypeList = ApplicationUtil.getWorkTypeListInfo(this);
		if(workTypeList == null){
			new Thread(new Runnable() {
				public void run() {
					workTypeList = api_filter.base_getworktype("0");
					ApplicationUtil.saveWorkTypeListInfo(M_WorkerCVActivity.this,workTypeList);
					android.os.Message message = new android.os.Message();
					message.what = 16;
					handler.sendMessage(message);
				}
			}).start();
		} else {
			android.os.Message message = new android.os.Message();
			message.what = 16;
			handler.sendMessage(message);
		}
	}

	/**
	 * 获取工种数据
	 */
	private void getWorkTypelist() {
		// Keeps only top-level entries (parentid "0") and puts a "全部" entry with id "0" first. For
		// example, a tree A(parent 0), B(parent A) gives ["全部", A]. The result is pushed into the
		// level-one adapter at once.
		workTypeList1 = new ArrayList<WorkTypeBean>();
		for (int j = 0; j < workTypeList.size(); j++) {
			if (workTypeList.get(j).getParentid().equals("0")) {
				workTypeList1.add(workTypeList.get(j));
			}
		}
		workTypeBean = new WorkTypeBean();
		workTypeBean.setWtid("0");
		workTypeBean.setWtname("全部");
		workTypeList1.add(0, workTypeBean);
		oneadapter2.setList(workTypeList1);
	}

	/**
	 * 获取地区数据
	 */
	private void getRegionlist() {
		// Builds the level-one region list the same way but does not touch the adapter. The list
		// object is replaced here, and the adapter receives it only when a region field is tapped
		// and setList is called.
		regionList1 = new ArrayList<RegionBean>();
		for (int i = 0; i < regionList.size(); i++) {
			if (regionList.get(i).getParentid().equals("0")) {
				regionList1.add(regionList.get(i));
			}
		}
		regionBean = new RegionBean();
		regionBean.setRegionid("0");
		regionBean.setRegionname("全部");
		regionList1.add(0, regionBean);
	}

	/**
	 * The picker EditTexts are made non-focusable, so a tap runs the click listener and opens a
	 * list instead of the keyboard.
	 */
	private void initView() {
		MyOnclickListener mOnclickListener = new MyOnclickListener();

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(mOnclickListener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(R.string.title_activity_MyCV);
		txt_confirm = (TextView) findViewById(R.id.txt_confirm);
		// The title-bar save action is hidden; submitting goes through btn_submit only.
		txt_confirm.setVisibility(View.GONE); // 隐藏保存
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(mOnclickListener);
		
		ext_realname = (EditText) findViewById(R.id.ext_realname);
		ext_nativeplace = (EditText) findViewById(R.id.ext_nativeplace);
		ext_nativeplace.setFocusable(false);
		ext_nativeplace.setOnClickListener(mOnclickListener);
		ext_gender = (EditText) findViewById(R.id.ext_gender);
		ext_gender.setFocusable(false);
		ext_gender.setOnClickListener(mOnclickListener);
		ext_workage = (EditText) findViewById(R.id.ext_workage);
		ext_age = (EditText) findViewById(R.id.ext_age);
		ext_tele = (EditText) findViewById(R.id.ext_tele);
		ext_worktype = (EditText) findViewById(R.id.ext_worktype);
		ext_worktype.setFocusable(false);
		ext_worktype.setOnClickListener(mOnclickListener);
		ext_liveplace = (EditText) findViewById(R.id.ext_liveplace);
		ext_liveplace.setFocusable(false);
		ext_liveplace.setOnClickListener(mOnclickListener);
		ext_introduct = (EditText) findViewById(R.id.ext_introduct);
		
		img_face = (RoundAngleImageView) findViewById(R.id.img_face);
		img_face.setOnClickListener(mOnclickListener);
		img_score = (ImageView) findViewById(R.id.img_score);

	}

	/**
	 * 初始化地区列表
	 */
	private void initRegionList() {
		// One set of three region ListViews serves both native place and live place. The flags set
		// when a field is tapped decide where a pick goes.
		ll_regionlist = (LinearLayout) findViewById(R.id.list_mainlist1);
		list_onelist1 = (ListView) findViewById(R.id.list_onelist1);
		list_twolist1 = (ListView) findViewById(R.id.list_twolist1);
		list_threelist1 = (ListView) findViewById(R.id.list_threelist1);
		// Adapters wrap the list objects that exist right now. The click handlers create new list
		// objects later and pass them in through setList.
		oneadapter1 = new F_Findwork_RegionAdapter(this, regionList1);
		list_onelist1.setAdapter(oneadapter1);
		twoadapter1 = new F_Findwork_RegionAdapter(this, regionList2);
		list_twolist1.setAdapter(twoadapter1);
		threeadapter1 = new F_Findwork_RegionAdapter(this, regionList3);
		list_threelist1.setAdapter(threeadapter1);
		Onelistclick1 onelistclick1 = new Onelistclick1();
		Twolistclick1 twolistclick1 = new Twolistclick1();
		Threelistclick1 threelistclick1 = new Threelistclick1();
		list_onelist1.setOnItemClickListener(onelistclick1);
		list_twolist1.setOnItemClickListener(twolistclick1);
		list_threelist1.setOnItemClickListener(threelistclick1);
	}

	/**
	 * 初始化工种类别列表
	 */
	private void initWorkTypeList() {
		ll_worktypelist = (LinearLayout) findViewById(R.id.list_mainlist2);
		list_onelist2 = (ListView) findViewById(R.id.list_onelist2);
		list_twolist2 = (ListView) findViewById(R.id.list_twolist2);
		list_threelist2 = (ListView) findViewById(R.id.list_threelist2);
		// Level-one work types start from whatever workTypeList1 holds now. getWorkTypelist later
		// swaps in the filtered list via setList.
		oneadapter2 = new F_Findwork_WorketypeAdapter(this, workTypeList1);
		list_onelist2.setAdapter(oneadapter2);
		twoadapter2 = new F_Findwork_WorketypeAdapter(this, workTypeList2);
		list_twolist2.setAdapter(twoadapter2);
		threeadapter2 = new F_Findwork_WorketypeAdapter(this, workTypeList3);
		list_threelist2.setAdapter(threeadapter2);
		Onelistclick2 onelistclick2 = new Onelistclick2();
		Twolistclick2 twolistclick2 = new Twolistclick2();
		Threelistclick2 threelistclick2 = new Threelistclick2();
		list_onelist2.setOnItemClickListener(onelistclick2);
		list_twolist2.setOnItemClickListener(twolistclick2);
		list_threelist2.setOnItemClickListener(threelistclick2);
	}

	/**
	 * 区域服务数据处理
	 * 
	 * @param pid
	 * @param name
	 */
	private void refurshListData1(String pid, String name) {
		// Names from a "全部-" entry leave regionName as already built. Any other name extends the
		// path. Example: tap A (has children), so regionName is "A"; tap B (has children), so it
		// is "A-B"; tap leaf C, so the field shows "A-B-C" with C's id. Tapping "全部-B" instead
		// shows "A-B" with B's id.
		if (name.contains("全部-")) {
			 name.substring(3, name.length());
		} else {
			if (regionName.equals("")) {
				regionName = name;
			} else {
				regionName += "-" + name;
			}
		}

		// Whichever region picker is open receives the text and id. Then regionName is cleared and
		// the flag reset so the next pick starts fresh.
		if (liveplaceview) {
			ext_liveplace.setText(regionName);
			regionName = "";
			liveplaceid = pid;
			liveplaceview = false;
		}

		if (regionlistview) {
			ext_nativeplace.setText(regionName);
			regionName = "";
			regionid = pid;
			regionlistview = false;
		}
		ll_regionlist.setVisibility(View.GONE);
	}

	/**
	 * 工种服务数据处理
	 * 
	 * @param pid
	 * @param name
	 */
	private void refurshListData2(String pid, String name) {
		// Strips the three characters "全部-", so "全部-X" shows as "X" while pid is X's own id.
		// Work-type names are not joined across levels.
		if (name.contains("全部-")) {
			name = name.substring(3, name.length());
		}
		ext_worktype.setText(name);
		workTypeid = pid;
		ll_worktypelist.setVisibility(View.GONE);
		worktypelistview = false;
	}

	/**
	 * 发布数据
	 */
	protected void submitData() {
		// Field text is read here on the main thread into finals before the worker thread starts.
		showLoadingDialog(getString(R.string.toast_dialog_submit));
		final String realname = ext_realname.getText().toString().trim();
		final String workage = ext_workage.getText().toString().trim();
		final String age = ext_age.getText().toString().trim();
		final String tele = ext_tele.getText().toString().trim();
		final String introduct = ext_introduct.getText().toString().trim();
		
		new Thread(new Runnable() {
			public void run() {
				// The picker ids, gender and avatar come from fields set earlier. uploadBuffer is
				// sent empty when no new avatar was cropped. The JSON reply is handed to the
				// handler as code 26.
				String json = api_findworker.resume_uploadworkerresume(user,user.getToken(),user.getUsername(),uploadBuffer,realname,gender,age,regionid,liveplaceid,tele,workage,"1","1",workTypeid,introduct);
				Message message = new Message();
				message.what = 26;
				message.obj = json;
				handler.sendMessage(message);
			}
		}).start();

	}

	/**
	 * 点击事件处理
	 * 
	 */
	private class MyOnclickListener implements View.OnClickListener {
		public void onClick(View v) {
			int mID = v.getId();
			switch (mID) {
			// Back returns RESULT_OK with an empty intent.
			case R.id.ll_back:
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.btn_submit:
				// Uploads only after every required field passes validation.
				if(IsCanSubmit()){
					submitData();
				}
				break;

			// Opening always restarts at level one: the second and third lists are hidden and
			// level one is reloaded with regionList1, which may have been rebuilt since the
			// adapter was made.
			case R.id.ext_nativeplace:
				if (!regionlistview) {
					ll_regionlist.setVisibility(View.VISIBLE);
					list_twolist1.setVisibility(View.GONE);
					list_threelist1.setVisibility(View.GONE);
					oneadapter1.setList(regionList1);
					regionlistview = true;
				} else {
					ll_regionlist.setVisibility(View.GONE);
					regionlistview = false;
				}
				break;

			// Toggles the gender list. A pick in Onelistclick3 also closes it and resets the flag.
			case R.id.ext_gender:
				if (!mainlistview3) {
					list_onelist3.setVisibility(View.VISIBLE);
					oneadapter3.setList(PaymenttypeList);
					mainlistview3 = true;
				} else {
					list_onelist3.setVisibility(View.GONE);
					mainlistview3 = false;
				}

				break;
			case R.id.ext_worktype:
				if (!worktypelistview) {
					ll_worktypelist.setVisibility(View.VISIBLE);
					// Re-sets the level-one list each time the picker opens, because
					// getWorkTypelist may have replaced the list object.
					oneadapter2.setList(workTypeList1);
					worktypelistview = true;
				} else {
					ll_worktypelist.setVisibility(View.GONE);
					worktypelistview = false;
				}
				break;
			// Shares the region container with native place; only the flag differs, and that flag
			// routes the result to the live-place field.
			case R.id.ext_liveplace:
				if (!liveplaceview) {
					ll_regionlist.setVisibility(View.VISIBLE);
					list_twolist1.setVisibility(View.GONE);
					list_threelist1.setVisibility(View.GONE);
					oneadapter1.setList(regionList1);
					liveplaceview = true;
				} else {

					ll_regionlist.setVisibility(View.GONE);

					liveplaceview = false;
				}
				break;
			// Shows a two-button chooser. Gallery starts a crop-from-gallery intent with request
			// code 127; camera starts a capture to mCropParams.uri with request code 128. Both
			// dismiss the dialog first.
			case R.id.img_face:
				final View dialogView = M_WorkerCVActivity.this.getLayoutInflater()
						.inflate(R.layout.custom_dialog_choosephoto, null);
				Button btn_photo = (Button)dialogView.findViewById(R.id.btn_photo);
				Button btn_camera = (Button)dialogView.findViewById(R.id.btn_camera);
				
				final Dialog dialog = new Dialog(M_WorkerCVActivity.this,R.style.CustomDialogTheme);
			 	dialog.setContentView(dialogView);
			 	dialog.show();

				btn_photo.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						startActivityForResult(PhotoHelper.buildCropFromGalleryIntent(mCropParams), 127);
					}
				});

				btn_camera.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = PhotoHelper.buildCaptureIntent(mCropParams.uri);
						startActivityForResult(intent, 128);
					}
				});
				break;
			}
		}

	}

	/**
	 * Checks the fields in a fixed order and shows only the first failure's toast. The phone must
	 * have at least 8 characters after trimming, so "1234567" is rejected. Returns true only when
	 * every check passes.
	 */
	private boolean IsCanSubmit() {
		boolean re=false;
		if (ext_realname.getText().toString().trim().equals("")) {
			WarnUtils
					.showShortToast(getString(R.string.toast_p_realname_empty));
		}else if (ext_age.getText().toString().trim().equals("")) {
			WarnUtils.showShortToast(getString(R.string.toast_m_age_empty));
		} else if (ext_tele.getText().toString().trim().equals("")) {
			WarnUtils.showShortToast(getString(R.string.toast_p_tele_empty));
		} else if(ext_tele.getText().toString().trim().length()<8) {
			WarnUtils.showShortToast(getString(R.string.toast_p_tele_8));
		} else if(ext_gender.getText().toString().trim().equals("")) {
			WarnUtils
					.showShortToast(getString(R.string.toast_m_gender_empty));
		} else if (ext_workage.getText().toString().trim().equals("")) {
			WarnUtils.showShortToast(getString(R.string.toast_m_workage_empty));
		} else if (ext_nativeplace.getText().toString().trim().equals("")) {
			WarnUtils.showShortToast(getString(R.string.toast_m_nativeplace_empty));
		} else if (ext_worktype.getText().toString().trim().equals("")) {
			WarnUtils
					.showShortToast(getString(R.string.toast_p_worktype_empty));
		} else if (ext_liveplace.getText().toString().trim().equals("")) {
			WarnUtils.showShortToast(getString(R.string.toast_m_liveplace_empty));
		} else {
			re=true;
		}
		return re;
	}

	/**
	 * 一级列表点击事件
	 * 
	 * 
	 */
	private class Onelistclick1 implements AdapterView.OnItemClickListener {

		/**
		 * Position 0 is the "全部" root with id "0" and is picked directly. Otherwise the children
		 * of the tapped region are gathered and headed by "全部-name" carrying the parent's id, so
		 * the parent itself can still be chosen at level two. If only that head entry exists, the
		 * region has no children and the pick is final.
		 */
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			oneadapter1.setSelectItem(position);
			oneadapter1.notifyDataSetChanged();
			String pid = ((RegionBean) adapterView.getItemAtPosition(position))
					.getRegionid();

			String name = ((RegionBean) adapterView.getItemAtPosition(position))
					.getRegionname();
			if (position != 0) {
				regionList2 = new ArrayList<RegionBean>();
				for (int j = 0; j < regionList.size(); j++) {
					if (regionList.get(j).getParentid().equals(pid)) {
						regionList2.add(regionList.get(j));
					}
				}

				regionBean = new RegionBean();
				regionBean.setRegionid(pid);
				regionBean.setRegionname("全部-" + name);
				regionList2.add(0, regionBean);

				if (regionList2.size() == 1) {
					list_twolist1.setVisibility(View.GONE);
					list_threelist1.setVisibility(View.GONE);
					refurshListData1(pid, name);
				} else {
					// Starts the path at this level-one name. Deeper levels append to it.
					regionName = name;
					list_twolist1.setVisibility(View.VISIBLE);
					list_threelist1.setVisibility(View.GONE);
					twoadapter1.setList(regionList2);
				}
			} else {
				list_twolist1.setVisibility(View.GONE);
				list_threelist1.setVisibility(View.GONE);
				refurshListData1(pid, name);
			}

		}
	}

	/**
	 * 二级列表点击事件
	 * 
	 * 
	 */
	private class Twolistclick1 implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Same drill-down one level lower. A region with children appends its name to the path
			// and opens level three; a childless one or the "全部-" head finishes the pick.
			twoadapter1.setSelectItem(position);
			twoadapter1.notifyDataSetChanged();
			String pid = ((RegionBean) adapterView.getItemAtPosition(position))
					.getRegionid();

			String name = ((RegionBean) adapterView.getItemAtPosition(position))
					.getRegionname();
			if (position != 0) {
				regionList3 = new ArrayList<RegionBean>();
				for (int j = 0; j < regionList.size(); j++) {
					if (regionList.get(j).getParentid().equals(pid)) {
						regionList3.add(regionList.get(j));
					}
				}

				regionBean = new RegionBean();
				regionBean.setRegionid(pid);
				regionBean.setRegionname("全部-" + name);
				regionList3.add(0, regionBean);

				if (regionList3.size() == 1) {
					list_threelist1.setVisibility(View.GONE);
					refurshListData1(pid, name);
				} else {
					regionName += "-" + name;
					list_threelist1.setVisibility(View.VISIBLE);
					threeadapter1.setList(regionList3);
				}
			} else {
				list_threelist1.setVisibility(View.GONE);
				refurshListData1(pid, name);
			}

		}
	}

	/**
	 * 三级列表点击事件
	 * 
	 * 
	 */
	private class Threelistclick1 implements AdapterView.OnItemClickListener {

		/**
		 * Level three is the deepest, so every tap here finishes the pick.
		 */
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			String pid = ((RegionBean) adapterView.getItemAtPosition(position))
					.getRegionid();

			String name = ((RegionBean) adapterView.getItemAtPosition(position))
					.getRegionname();
			refurshListData1(pid, name);
		}
	}

	/**
	 * 一级列表点击事件
	 * 
	 * 
	 */
	private class Onelistclick2 implements AdapterView.OnItemClickListener {

		/**
		 * Work-type counterpart of Onelistclick1. Same filtering and "全部-" head with the parent's
		 * id, but the result goes through refurshListData2 and no name path is kept.
		 */
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			oneadapter2.setSelectItem(position);
			oneadapter2.notifyDataSetChanged();
			String pid = ((WorkTypeBean) adapterView.getItemAtPosition(position))
					.getWtid();

			String name = ((WorkTypeBean) adapterView.getItemAtPosition(position))
					.getWtname();
			if (position != 0) {
				workTypeList2 = new ArrayList<WorkTypeBean>();

				for (int j = 0; j < workTypeList.size(); j++) {
					if (workTypeList.get(j).getParentid().equals(pid)) {
						workTypeList2.add(workTypeList.get(j));
					}
				}
				workTypeBean = new WorkTypeBean();
				workTypeBean.setWtid(pid);
				workTypeBean.setWtname("全部-" + name);
				workTypeList2.add(0, workTypeBean);

				if (workTypeList2.size() == 1) {
					list_twolist2.setVisibility(View.GONE);
					list_threelist2.setVisibility(View.GONE);
					refurshListData2(pid, name);
				} else {
					list_twolist2.setVisibility(View.VISIBLE);
					list_threelist2.setVisibility(View.GONE);
					twoadapter2.setList(workTypeList2);
				}

			} else {
				list_twolist2.setVisibility(View.GONE);
				list_threelist2.setVisibility(View.GONE);
				refurshListData2(pid, name);
			}

		}
	}

	/**
	 * 二级列表点击事件
	 * 
	 * 
	 */
	private class Twolistclick2 implements AdapterView.OnItemClickListener {

		/**
		 * Second work-type level. A childless item or the head entry finishes the pick; otherwise
		 * level three opens with the filtered children.
		 */
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			twoadapter2.setSelectItem(position);
			twoadapter2.notifyDataSetChanged();
			String pid = ((WorkTypeBean) adapterView.getItemAtPosition(position))
					.getWtid();
			String name = ((WorkTypeBean) adapterView.getItemAtPosition(position))
					.getWtname();
			if (position != 0) {
				workTypeList3 = new ArrayList<WorkTypeBean>();

				for (int j = 0; j < workTypeList.size(); j++) {
					if (workTypeList.get(j).getParentid().equals(pid)) {
						workTypeList3.add(workTypeList.get(j));
					}
				}
				WorkTypeBean allBean = new WorkTypeBean();
				allBean.setWtid(pid);
				allBean.setWtname("全部-" + name);
				workTypeList3.add(0, allBean);

				if (workTypeList3.size() == 1) {
					list_threelist2.setVisibility(View.GONE);
					refurshListData2(pid, name);
				} else {
					list_threelist2.setVisibility(View.VISIBLE);
					threeadapter2.setList(workTypeList3);
				}

			} else {
				list_threelist2.setVisibility(View.GONE);
				refurshListData2(pid, name);
			}

		}
	}

	/**
	 * 三级列表点击事件
	 * 
	 * 
	 */
	private class Threelistclick2 implements AdapterView.OnItemClickListener {

		/**
		 * Deepest work-type level; any tap sets the work type.
		 */
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {

			String pid = ((WorkTypeBean) adapterView.getItemAtPosition(position))
					.getWtid();

			String name = ((WorkTypeBean) adapterView.getItemAtPosition(position))
					.getWtname();
			refurshListData2(pid, name);

		}
	}

	/**
	 * 性别列表点击事件
	 */
	private class Onelistclick3 implements AdapterView.OnItemClickListener {

		/**
		 * Shows the picked name and stores its 1-based id as the gender to submit, then closes the
		 * list.
		 */
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			oneadapter3.setSelectItem(position);
			oneadapter3.notifyDataSetChanged();

			String pid = ((WorkTypeBean) adapterView.getItemAtPosition(position))
					.getWtid();

			String name = ((WorkTypeBean) adapterView.getItemAtPosition(position))
					.getWtname();
			ext_gender.setText(name);
			gender = pid;

			list_onelist3.setVisibility(View.GONE);
			mainlistview3 = false;
		}
	}
	
	@Override
	public PhotoParams getCropParams() {
		return mCropParams;
	}
	@Override
	public void onPhotoCropped(Uri uri, ArrayList<String> picturePaths) {
		img_face.setImageBitmap(PhotoHelper.decodeUriAsBitmap(this,
				mCropParams.uri));
		
		String thePath= Constants.Attachment.IMAGE_PATH + user.getUsername() + ".jpg";
		File imgFile = new File(uri.getPath());// 从file目录下找该文件
		if (imgFile.exists()) {
			FileInputStream fis =null;
			try {
				fis = new FileInputStream(thePath);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024]; // 用户存储获取到的数据流
				int temp;
				// read returns -1 at end of stream, which ends the loop. Each chunk of up to 1024
				// bytes is appended in order.
				while ((temp = fis.read(buffer)) >= 0) {
					baos.write(buffer, 0, temp);
				}
				// On any exception uploadBuffer keeps its earlier value, so the next submit sends
				// either the previous image or an empty string.
				uploadBuffer = new String(Base64.encode(baos.toByteArray())); 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onCropCancel() {
		 // 裁剪取消的情况
		Toast.makeText(this, "取消!", Toast.LENGTH_LONG).show();
	}
	@Override
	public void onCropFailed(String message) {
		 // 裁剪失败的情况
		Toast.makeText(this, "失败:" + message, Toast.LENGTH_LONG).show();
	}
	/**
	 * 计算每个item的高度确定listview的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Sets the ListView height to fit every row: each row is measured unconstrained, the
		// heights are summed and one divider is added between each pair of rows. Example: 3 rows
		// of 40px with 2px dividers gives 120 + 2×2 = 124. It does nothing when the list has no
		// adapter.
		ListAdapter listAdapter = listView.getAdapter();
		int totalHeight = 0;
		if (listAdapter != null) {
			for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); // listView.getDividerHeight()获取子项间分隔符占用的高度 listView的最终高度
			((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
			listView.setLayoutParams(params);
			
		}else{
			return;
		}
	}

}
