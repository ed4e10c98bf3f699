/*
 * Collects a job post from a form and sends it on a background thread, with every result coming
 * back to the UI through one Handler. onCreate binds the fields and loads the work types, either
 * from the ApplicationUtil cache or through api_filter, and message 16 then builds the pick panel.
 * Tapping the region opens an AreaFilter whose pick sets regionid. Rows of wanted work types are
 * added to the list adapter and filled from the panel. send checks the required fields, builds the
 * form array, calls send_addworkofworker and posts the reply as message 46.
 */
package com.ky.gdd.index;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.ky.bean.RegionBean;
import com.ky.bean.UserInfo;
import com.ky.bean.WorkTypeBean;
import com.ky.bean.WorkTypeEditBean;
import com.ky.custom_adapter.F_Findwork_WorketypeAdapter;
import com.ky.custom_adapter.P_WorktypeEditAdapter;
import com.ky.custom_ui.AreaFilter;
import com.ky.custom_ui.BaseFragmentActivity;
import com.ky.gdd.R;
import com.ky.rest_api.api_filter;
import com.ky.rest_api.api_publish;
import com.ky.utils.ApplicationUtil;
import com.ky.utils.Constants;
import com.ky.utils.WarnUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Job form of the find-work screen: the post's fields, its region and its work types with the
 * people wanted, sent with send_addworkofworker. Opened only with a signed-in user.
 */
public class P_Findworker_EditActivity extends BaseFragmentActivity {
	private EditText ext_projectname, ext_projectaddress, ext_salary, ext_realname, ext_tele, ext_area,
			ext_limittime, ext_starttime, ext_endtime, ext_introduct;
	private TextView txt_region;
	private Spinner sp_catid, sp_paymenttype;
	private CheckBox cb_iscall, cb_isshow;
	private LinearLayout ll_regionlist, ll_worktypelist;
	private ListView lv_wtlist;
	private P_WorktypeEditAdapter wtAdapter;
	private List<WorkTypeEditBean> wtList = new ArrayList<WorkTypeEditBean>();
	private List<WorkTypeBean> workTypeList;
	private String regionid;

	// message codes: 1 region picked (from AreaFilter), 16 work types loaded, 46 publish result
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				RegionBean region = (RegionBean) msg.obj;
				// regionid stays null until a region is picked, and send refuses to post while it
				// is null.
				regionid = region.getRegionid();
				txt_region.setText(region.getRegionname().replace("全部-", ""));
				ll_regionlist.setVisibility(View.GONE);
				break;
			case 16:
				// The list is null here only when the fetch stored null; the panel is then left
				// unbuilt and a busy toast is shown.
				if (workTypeList != null) {
					initWorkTypePanel();
				} else {
					WarnUtils.showShortToast(getString(R.string.toast_service_busy));
				}
				break;
			case 46:
				dismissLoadingDialog();
				// A reply of "0" means success and closes the screen; any other reply, null
				// included, keeps the form open with the busy toast.
				if ("0".equals(msg.obj)) {
					WarnUtils.showShortToast(getString(R.string.toast_p_success));
					finish();
				} else {
					WarnUtils.showShortToast(getString(R.string.toast_service_busy));
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_p_findworker_edit);
		MyOnclickListener mOnclickListener = new MyOnclickListener();
		findViewById(R.id.ll_back).setOnClickListener(mOnclickListener);
		((TextView) findViewById(R.id.txt_title)).setText(R.string.title_activity_P_Findworker_Edit);
		TextView txt_confirm = (TextView) findViewById(R.id.txt_confirm);
		txt_confirm.setText(R.string.p_send);
		txt_confirm.setOnClickListener(mOnclickListener);
		ext_projectname = (EditText) findViewById(R.id.ext_projectname);
		ext_projectaddress = (EditText) findViewById(R.id.ext_projectaddress);
		ext_salary = (EditText) findViewById(R.id.ext_salary);
		ext_realname = (EditText) findViewById(R.id.ext_realname);
		ext_tele = (EditText) findViewById(R.id.ext_tele);
		ext_area = (EditText) findViewById(R.id.ext_area);
		ext_limittime = (EditText) findViewById(R.id.ext_limittime);
		ext_starttime = (EditText) findViewById(R.id.ext_starttime);
		ext_endtime = (EditText) findViewById(R.id.ext_endtime);
		ext_introduct = (EditText) findViewById(R.id.ext_introduct);
		txt_region = (TextView) findViewById(R.id.txt_region);
		txt_region.setOnClickListener(mOnclickListener);
		findViewById(R.id.txt_addworktype).setOnClickListener(mOnclickListener);
		cb_iscall = (CheckBox) findViewById(R.id.cb_iscall);
		cb_isshow = (CheckBox) findViewById(R.id.cb_isshow);
		// Category and payment type ids are the one-based positions in their lists.
		sp_catid = (Spinner) findViewById(R.id.sp_catid);
		sp_catid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Constants.API.LIST_CAT));
		sp_paymenttype = (Spinner) findViewById(R.id.sp_paymenttype);
		sp_paymenttype.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Constants.API.LIST_PAYTYPE));
		ll_regionlist = (LinearLayout) findViewById(R.id.ll_regionlist);
		ll_worktypelist = (LinearLayout) findViewById(R.id.ll_worktypelist);
		lv_wtlist = (ListView) findViewById(R.id.lv_wtlist);
		wtAdapter = new P_WorktypeEditAdapter(this, wtList, lv_wtlist, ll_worktypelist);
		lv_wtlist.setAdapter(wtAdapter);
		// Loading starts here, so the panel is normally built before the user asks for a work
		// type.
		getWorkTypeData();
	}

	/** The work types to pick from, cached or fetched, as in the find-work screen. */
	private void getWorkTypeData() {
		// The cached list is read first; only when it is null does a thread fetch the list and
		// store whatever comes back in the cache.
		workTypeList = ApplicationUtil.getWorkTypeListInfo(this);
		if (workTypeList == null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The field is written on the worker thread and read by handleMessage only
					// after message 16 is sent.
					workTypeList = api_filter.base_getworktype("0");
					ApplicationUtil.saveWorkTypeListInfo(P_Findworker_EditActivity.this, workTypeList);
					handler.sendEmptyMessage(16);
				}
			}).start();
		} else {
			// Message 16 is sent in both branches, so the panel is always built in one place, on
			// the handler's thread.
			handler.sendEmptyMessage(16);
		}
	}

	/** The panel lists the work types under a group; a tap writes the type into the row being edited. */
	private void initWorkTypePanel() {
		// Entries whose parent id is "0" are dropped; the rest are listed in cached order.
		final List<WorkTypeBean> types = new ArrayList<WorkTypeBean>();
		for (WorkTypeBean type : workTypeList) {
			if (!"0".equals(type.getParentid())) {
				types.add(type);
			}
		}
		ListView lv_worktype = (ListView) findViewById(R.id.lv_worktype);
		lv_worktype.setAdapter(new F_Findwork_WorketypeAdapter(this, types));
		lv_worktype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen name and id go to the adapter's row being edited; send later reads
				// the rows through the static P_WorktypeEditAdapter.getList, not through wtList.
				wtAdapter.setWTName(types.get(position).getWtname(), types.get(position).getWtid());
				ll_worktypelist.setVisibility(View.GONE);
			}
		});
	}

	/** Checks the required fields, naming the first one missing, then sends the post. */
	private void send() {
		// The array order decides which missing field is named first, and the field's hint serves
		// as its name in the toast.
		for (EditText required : new EditText[] {ext_projectname, ext_projectaddress, ext_realname, ext_tele}) {
			if (required.getText().toString().trim().equals("")) {
				WarnUtils.showShortToast(getString(R.string.toast_p_required, required.getHint()));
				return;
			}
		}
		if (regionid == null) {
			WarnUtils.showShortToast(getString(R.string.toast_p_required, getString(R.string.p_region)));
			return;
		}
		lv_wtlist.clearFocus();
		StringBuilder worktypeids = new StringBuilder();
		// Builds "id:count" pairs joined by commas and skips rows with no type chosen; an empty
		// count counts as 1, so rows (12, "3") and (7, "") give "12:3,7:1".
		for (WorkTypeEditBean wt : P_WorktypeEditAdapter.getList()) {
			if (wt.getWtid() != null) {
				worktypeids.append(worktypeids.length() > 0 ? "," : "").append(wt.getWtid()).append(':')
						.append(wt.getCount() == null || wt.getCount().equals("") ? "1" : wt.getCount());
			}
		}
		// At least one row with a chosen type is required before anything is sent.
		if (worktypeids.length() == 0) {
			WarnUtils.showShortToast(getString(R.string.toast_p_required, getString(R.string.p_worktype)));
			return;
		}
		// The user is read on the UI thread and captured for the worker thread.
		final UserInfo user = ApplicationUtil.getUserInfo(this);
		AMapLocation location = ApplicationUtil.getLocationInfo(this);
		// Without a saved location, "0" is sent for both coordinates.
		final String lat = location == null ? "0" : Double.toString(location.getLatitude());
		final String lng = location == null ? "0" : Double.toString(location.getLongitude());
		// form[0] and form[1] are sent before regionid and form[2] to form[14] after it, so the
		// array order must match the call. Empty salary, area and limit time become "0", while
		// start time, end time and introduction may stay empty.
		final String[] form = {text(ext_projectname), text(ext_projectaddress), String.valueOf(sp_catid.getSelectedItemPosition() + 1),
				String.valueOf(sp_paymenttype.getSelectedItemPosition() + 1), text(ext_salary).equals("") ? "0" : text(ext_salary),
				text(ext_realname), text(ext_tele), cb_iscall.isChecked() ? "1" : "0", cb_isshow.isChecked() ? "1" : "0",
				text(ext_area).equals("") ? "0" : text(ext_area), text(ext_limittime).equals("") ? "0" : text(ext_limittime),
				text(ext_starttime), text(ext_endtime), worktypeids.toString(), text(ext_introduct)};
		// The dialog is closed by message 46, which the thread sends whatever the reply.
		showLoadingDialog(getString(R.string.toast_dialog_loading));
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = api_publish.send_addworkofworker(user.getUsername(), user.getToken(), form[0], form[1], regionid,
						form[2], form[3], form[4], form[5], form[6], form[7], form[8], form[9], form[10], form[11], form[12], form[13], form[14], lat, lng);
				// The raw reply travels as msg.obj to case 46.
				handler.sendMessage(handler.obtainMessage(46, result));
			}
		}).start();
	}

	private static String text(EditText edit) {
		return edit.getText().toString().trim();
	}

	private class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.txt_confirm:
				send();
				break;
			case R.id.txt_region:
				// The picker reads the region list that the find-work screen has cached.
				if (ll_regionlist.getChildCount() == 0) {
					AreaFilter areaFilter = new AreaFilter(P_Findworker_EditActivity.this);
					areaFilter.setHandler(handler);
					ll_regionlist.addView(areaFilter.getView(), new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				}
				ll_regionlist.setVisibility(View.VISIBLE);
				break;
			case R.id.txt_addworktype:
				// Each tap adds an empty row whose type and count are filled later; rows whose
				// type is never chosen are skipped by send.
				wtList.add(new WorkTypeEditBean());
				wtAdapter.setList(wtList);
				// The list's height is recomputed from its rows after each addition so the new row
				// shows.
				ApplicationUtil.setListViewHeightBasedOnChildren(lv_wtlist);
				break;
			}
		}
	}
}
