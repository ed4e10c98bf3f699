/*
 * Shows one worker's résumé, looked up by the resumeid passed in the launching intent, and lets
 * the viewer invite that worker to one of the viewer's own published jobs. onCreate starts two
 * background threads: one fetches the résumé and one fetches the viewer's job list. Each thread
 * stores its result in a field and posts a message whose what code (15 or 43) tells the handler
 * which field to read on the main thread. The handler then fills the views, builds the invite
 * dialog's rows, or reports the invite result (code 44). The row picked in the invite dialog
 * indexes both pList and findworkList.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ky.application.MyApplication;
import com.ky.bean.FindworkBean;
import com.ky.bean.PersonCVBean;
import com.ky.bean.UserInfo;
import com.ky.bean.WorkTypeBean;
import com.ky.custom_adapter.Custom_DialogAdapter;
import com.ky.custom_adapter.Custom_projectAdapter;
import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;
import com.ky.rest_api.api_findworker;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.WarnUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class F_Findworkers_DetailActivity extends BaseFragmentActivity {
	private LinearLayout ll_back;
	private TextView txt_title;
	private TextView txt_confirm;
	private ListView lv_plist;
	private ScrollView sv_body;
	private LinearLayout lly_bottom;
	private Button btn_call, btn_reservation;
	private Custom_projectAdapter padapter;
	private TextView txt_realname, txt_tele, txt_age, txt_like, txt_gender,
			txt_workage, txt_nativeplace, txt_liveplace, txt_introduct,
			txt_worketype;
	private ImageView img_score, img_like, img_headimg;
	private UserInfo user;
	/**
	 * isShow selects the bottom bar mode in ViewToValue: "allno", "call", or any other value. It
	 * is empty when the extra is absent.
	 */
	private String resumeid, isShow;
	private PersonCVBean personCVBean;
	private List<FindworkBean> findworkList;
	/**
	 * Holds one map per entry of findworkList, in the same order, with keys "pName" and "workid".
	 * The invite dialog lists these rows, and the chosen index is used directly on findworkList.
	 */
	private List<Map<String, Object>> pList;
	/**
	 * Row chosen in the invite dialog. It starts at 0, so confirming without tapping picks the
	 * first job. It also keeps the last choice when the dialog is opened again.
	 */
	private int position = 0;
	/**
	 * Created on the main thread as a field initializer, so messages posted by the worker threads
	 * are handled here on the main thread, where views may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The résumé request has finished; personCVBean is null when nothing usable came back.
			case 15:
				if (personCVBean != null) {
					ViewToValue();
				} else {
					WarnUtils
							.showShortToast(getString(R.string.toast_service_busy));
				}
				break;
			case 43:
				if (findworkList != null) {
					// Rebuilt from scratch on each reply so that pList matches findworkList index
					// for index.
					pList = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < findworkList.size(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("pName", findworkList.get(i).getProjectname());// 项目名
						map.put("workid", findworkList.get(i).getWorkid());
						pList.add(map);
					}
				} else {
					WarnUtils.showShortToast(getString(R.string.toast_service_busy));
				}
				break;
			case 44:
				// An invite result string of "0" means success; any other value shows the busy
				// toast instead.
				if (msg.obj.toString().equals("0")) {
					final View view = getLayoutInflater().inflate(
							R.layout.custom_dialog_reservation, null);
					TextView txt_dialog_content1 = (TextView) view
							.findViewById(R.id.txt_dialog_content1);
					txt_dialog_content1
							.setText(getString(R.string.toast_invite_success));
					TextView txt_dialog_content2 = (TextView) view
							.findViewById(R.id.txt_dialog_content2);
					txt_dialog_content2
							.setText(getString(R.string.toast_invite_success1));
					Button btn_dialog_close = (Button) view
							.findViewById(R.id.btn_dialog_close);
					final Dialog dialog = new Dialog(
							F_Findworkers_DetailActivity.this,
							R.style.CustomDialogTheme);
					dialog.setContentView(view);
					dialog.show();
					btn_dialog_close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				} else {
					WarnUtils.showShortToast(getString(R.string.toast_service_busy));
				}
				break;
			default:
				break;
			}
			// Runs after every message code, including the invite result.
			dismissLoadingDialog();
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_f_findworkers_detail);
		user = ApplicationUtil.getUserInfo(this);
		// The extras must be non-null and carry a resumeid string; isShow is optional.
		Bundle b = getIntent().getExtras();
		resumeid = b.getString("resumeid").toString();
		if(b.containsKey("isShow"))
			isShow = b.getString("isShow").toString();
		else
			isShow = "";
		// Both loads start before initView. Their messages are only handled after onCreate returns
		// on the main thread, so the views are bound by then.
		getWorkDetail();
		getPList();
		initView();
	}

	/**
	 * Copies personCVBean into the views and is only called from the handler after a non-null
	 * résumé arrives. Null fields show the toast_empty string. The project list gets a centered
	 * placeholder as its empty view when the work-experience list is null or empty.
	 */
	private void ViewToValue() {
		sv_body.setVisibility(View.VISIBLE);
		// With "allno" the bar keeps the visibility set by the layout. With "call" the bar is
		// shown with only the call button enabled. Any other value shows the bar with both buttons
		// left as they are.
		if (!isShow.equals("allno")) {
			if(isShow.equals("call")){
				lly_bottom.setVisibility(View.VISIBLE);
				btn_call.setEnabled(true);
				btn_reservation.setEnabled(false);
			}else{
				lly_bottom.setVisibility(View.VISIBLE);
			}
		}
		if (personCVBean.getWorkexperience() != null) {
			if (personCVBean.getHeadimg() != null
					&& !personCVBean.getHeadimg().equals("")) {
				MyApplication.imageLoader.displayImage("http://"
						+ personCVBean.getHeadimg(), img_headimg);
			}
			if (personCVBean.getWorkexperience().size() > 0) {
				padapter = new Custom_projectAdapter(this,
						personCVBean.getWorkexperience());
				lv_plist.setAdapter(padapter);
				ApplicationUtil.setListViewHeightBasedOnChildren(lv_plist);
			} else {
				TextView tv = new TextView(this);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(getResources().getColor(
						R.color.nochoose_textcolor));
				tv.setBackgroundColor(Color.parseColor("#00000000"));
				tv.setText("亲，还没有数据呢");
				lv_plist.setEmptyView(tv);
			}
		} else {
			TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(getResources().getColor(R.color.nochoose_textcolor));
			tv.setBackgroundColor(Color.parseColor("#00000000"));
			tv.setText("亲，还没有数据呢");
			lv_plist.setEmptyView(tv);
		}
		// Score strings "1" to "5" pick the matching star image; any other value, or null, shows
		// the base star image.
		if (personCVBean.getScore() != null) {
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
		} else {
			img_score.setImageResource(R.drawable.ic_cv_stars);
		}

		// Only the first work type is shown.
		if (personCVBean.getWorktypelist() != null
				&& personCVBean.getWorktypelist().size() > 0) {
			List<WorkTypeBean> worktype = personCVBean.getWorktypelist();
			if (worktype.get(0) != null) {
				txt_worketype.setText(worktype.get(0).getWtname());
			}
		}
		if (personCVBean.getRealname() != null) {
			txt_realname.setText(personCVBean.getRealname());
		} else {
			txt_realname.setText(getString(R.string.toast_empty));
		}
		if (personCVBean.getRealname() != null) {
			txt_realname.setText(personCVBean.getRealname());
		} else {
			txt_realname.setText(getString(R.string.toast_empty));
		}
		if (personCVBean.getAge() != null) {
			txt_age.setText(personCVBean.getAge());
		} else {
			txt_age.setText(getString(R.string.toast_empty));
		}

		if (personCVBean.getRecommendcount() != null) {
			txt_like.setText(personCVBean.getRecommendcount());
		} else {
			txt_like.setText(getString(R.string.toast_empty));
		}

		// Masks the middle digits for display. A number shorter than 8 is shown as is. At exactly
		// 8, "12345678" has substring(2,5) "345" replaced, giving "12****678". When longer,
		// "13812345678" has substring(3,7) "1234" replaced, giving "138****5678". String.replace
		// acts on every occurrence of that text.
		if (personCVBean.getTele() != null) {
			String tele = "";
			if (personCVBean.getTele().length() < 8) {
				tele = personCVBean.getTele();
			} else if (personCVBean.getTele().length() == 8) {
				tele = personCVBean.getTele().replace(
						personCVBean.getTele().substring(2, 5), "****");
			} else if (personCVBean.getTele().length() > 8) {
				tele = personCVBean.getTele().replace(
						personCVBean.getTele().substring(3, 7), "****");
			}
			txt_tele.setText(tele);
		} else {
			txt_tele.setText(getString(R.string.toast_empty));
		}

		if (personCVBean.getGender() != null) {
			txt_gender.setText(personCVBean.getGender());
		} else {
			txt_gender.setText(getString(R.string.toast_empty));
		}
		if (personCVBean.getWorkage() != null) {
			txt_workage.setText(personCVBean.getWorkage());
		} else {
			txt_workage.setText(getString(R.string.toast_empty));
		}
		if (personCVBean.getNativeplace() != null) {
			txt_nativeplace.setText(personCVBean.getNativeplace());
		} else {
			txt_nativeplace.setText(getString(R.string.toast_empty));
		}
		if (personCVBean.getLiveplace() != null) {
			txt_liveplace.setText(personCVBean.getLiveplace());
		} else {
			txt_liveplace.setText(getString(R.string.toast_empty));
		}

		if (personCVBean.getIntroduct() != null) {
			txt_introduct.setText(personCVBean.getIntroduct());
		} else {
			txt_introduct.setText(getString(R.string.toast_empty));
		}
	}

	/**
	 * Binds the views and click handlers; the confirm text in the title bar is hidden on this
	 * screen.
	 */
	protected void initView() {
		sv_body=(ScrollView) findViewById(R.id.sv_body);
		lly_bottom=(LinearLayout) findViewById(R.id.lly_bottom);
		MyOnclickListener mOnclickListener = new MyOnclickListener();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(mOnclickListener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(R.string.title_activity_Findworker_CV);
		txt_confirm = (TextView) findViewById(R.id.txt_confirm);
		txt_confirm.setVisibility(View.GONE);
		btn_reservation = (Button) findViewById(R.id.btn_reservation);
		btn_reservation.setOnClickListener(mOnclickListener);
		btn_call = (Button) findViewById(R.id.btn_call);
		btn_call.setOnClickListener(mOnclickListener);
		txt_realname = (TextView) findViewById(R.id.txt_realname);
		txt_tele = (TextView) findViewById(R.id.txt_tele);
		txt_age = (TextView) findViewById(R.id.txt_age);
		txt_like = (TextView) findViewById(R.id.txt_like);
		txt_gender = (TextView) findViewById(R.id.txt_gender);
		txt_workage = (TextView) findViewById(R.id.txt_workage);
		txt_nativeplace = (TextView) findViewById(R.id.txt_nativeplace);
		txt_liveplace = (TextView) findViewById(R.id.txt_liveplace);
		img_headimg = (ImageView) findViewById(R.id.img_headimg);
		img_score = (ImageView) findViewById(R.id.img_score);
		img_like = (ImageView) findViewById(R.id.img_like);
		txt_introduct = (TextView) findViewById(R.id.txt_introduct);
		txt_worketype = (TextView) findViewById(R.id.txt_worketype);
		lv_plist = (ListView) findViewById(R.id.lv_plist);
	}

	private class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int mID = v.getId();
			switch (mID) {
			case R.id.ll_back:
				finish();
				break;
			// Opens a dialog listing pList as selectable rows. Tapping a row stores its index in
			// position and highlights it through the adapter.
			case R.id.btn_reservation:
				final View view = getLayoutInflater().inflate(
						R.layout.custom_dialog_p_reservation, null);
				Button btn_dialog_confirm = (Button) view
						.findViewById(R.id.btn_dialog_confirm);
				Button btn_dialog_cancel = (Button) view
						.findViewById(R.id.btn_dialog_cancel);
				TextView txt_dialog_title = (TextView) view
						.findViewById(R.id.txt_dialog_title);
				txt_dialog_title
						.setText(getString(R.string.toast_choose_invite));
				// This local list view belongs to the dialog and shadows the field of the same
				// name.
				ListView lv_plist = (ListView) view.findViewById(R.id.lv_plist);
				final Custom_DialogAdapter padapter = new Custom_DialogAdapter(
						F_Findworkers_DetailActivity.this, pList);
				lv_plist.setAdapter(padapter);
				lv_plist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int row, long id) {
						position = row;
						padapter.setSelectItem(row);
						padapter.notifyDataSetChanged();
					}

				});
				final Dialog dialog = new Dialog(
						F_Findworkers_DetailActivity.this,
						R.style.CustomDialogTheme);
				dialog.setContentView(view);
				dialog.show();

				btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null findworkList means the job-list request failed. An empty list
						// means the viewer has no published job to invite to, which gets its own
						// toast.
						if (findworkList != null) {
							if (findworkList.size() > 0) {
								dialog.dismiss();
								// The network call runs off the main thread and uses the job at
								// position for its sort and id. It posts the result string as
								// message 44.
								new Thread(new Runnable() {
									@Override
									public void run() {
										String result = api_findworker
												.worker_invite(user.getToken(),
														user.getUsername(),
														resumeid,
														findworkList.get(
																position)
																.getWorksort(),
														findworkList.get(
																position)
																.getWorkid());
										Message msg = new Message();
										msg.what = 44;
										msg.obj = result;
										handler.sendMessage(msg);
									}
								}).start();
							} else {
								dialog.dismiss();
								WarnUtils.showShortToast(getString(R.string.toast_f_inviteneed_publishwork));
							}
						} else {
							WarnUtils.showShortToast(getString(R.string.toast_service_busy));
						}
					}
				});

				break;
			case R.id.btn_call:
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent dialIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + "4000000000"));
				startActivity(dialIntent);
				break;
			}
		}
	}

	/**
	 * Shows the loading dialog and fetches the résumé on a new thread, then posts code 15 with no
	 * payload. The handler reads personCVBean itself.
	 */
	protected void getWorkDetail() {
		showLoadingDialog(getString(R.string.toast_dialog_loading));
		new Thread(new Runnable() {
			@Override
			public void run() {
				personCVBean = api_findworker.worker_getworkerresume(
						user.getToken(), user.getUsername(), resumeid);
				Message msg = new Message();
				msg.what = 15;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Follows the same pattern for the viewer's job list, posting code 43; the handler reads
	 * findworkList.
	 */
	protected void getPList() {
		showLoadingDialog(getString(R.string.toast_dialog_loading));
		new Thread(new Runnable() {
			@Override
			public void run() {
				findworkList = api_findworker.worker_getworkproject(
						user.getToken(), user.getUsername());
				Message msg = new Message();
				msg.what = 43;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
