/*
 * Shows one job posting and lets a logged-in user apply for it. initData takes the item id from
 * the Work serialized under "work" in the "value" bundle, shows the loading dialog and sends a GET
 * tagged 22. handler routes that reply through loadDetail, WorkDetailParser and bindDetail, which
 * fill the bound views and the worker-type list. The apply button posts the same item id with the
 * username, tagged 200, and a success errcode closes the screen. workDetail holds only that id,
 * while mobile is filled from the parsed reply for the call row.
 */
package com.ky.ddyg.index.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.ky.common.activity.base.BaseDataBindingActivity;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.databinding.FindWorkDetailBinding;
import com.ky.ddyg.index.adapter.WorkDetailTypeAdapter;
import com.ky.ddyg.index.parser.WorkDetailParser;
import com.ky.ddyg.index.model.FindWorkDetailWorkerTypeItem;
import com.ky.ddyg.index.model.Work;
import com.ky.ddyg.index.model.WorkDetail;
import com.ky.ddyg.model.User;
import com.ky.ddyg.model.WorkTypeNum;
import com.ky.ddyg.utils.Constants;
import com.ky.ddyg.utils.DialogUtils;
import com.ky.ddyg.utils.ListViewUtil;
import com.ky.ddyg.utils.RequestParamsBuilder;
import com.ky.ddyg.utils.StringUtils;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.TitleBarView;
import com.ky.ddyg.view.ToastUtil;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexFindWorkDetailsActivity extends BaseDataBindingActivity {

	@ViewInject(R.id.title_bar)
	private TitleBarView titleBar;

	// 将要去招到的工人的类型
	private List<FindWorkDetailWorkerTypeItem> workerTypeItems;
	private WorkDetailTypeAdapter adapter;
	@ViewInject(R.id.mScrollView)
	private ScrollView scrollView;
	@ViewInject(R.id.lv_findwork_details_worker_num)
	private ListView listView;

	private WorkDetail workDetail;

	private FindWorkDetailBinding binding;

	/**
	 * Copies each field of the parsed detail into the binding. The phone is shown formatted but
	 * kept raw in mobile for dialing, salary is formatted from the min and max, and content is
	 * rendered from HTML.
	 */
	private void bindDetail(WorkDetail detail) {
		this.binding.tvTruename.setText(detail.getTruename());
		this.binding.tvMobile.setText(StringUtils.formatMobile(detail.getMobile()));
		this.mobile = detail.getMobile();
		this.binding.tvTitle.setText(detail.getTitle());
		this.binding.tvAddress.setText(detail.getAddress());
		this.binding.tvConstruction.setText(detail.getConstruction());
		this.binding.tvAreaName.setText(detail.getAreaName());
		this.binding.tvType.setText(detail.getType());
		this.binding.tvSalary.setText(StringUtils.formatSalary(detail.getMinsalary(),
				detail.getMaxsalary()));
		this.binding.tvAcreage.setText(detail.getAcreage());
		this.binding.tvPeriod.setText(StringUtils.formatPeriod(detail.getPeriod()));
		this.binding.tvStartdate.setText(detail.getStartdate());
		this.binding.tvTotime.setText(detail.getTotime());
		this.binding.tvContent.setText(Html.fromHtml(detail.getContent()));

		// 加载需求工人的类型
		List<WorkTypeNum> workTypeNums = detail.getJobarr();
		if (workTypeNums != null) {
			for (WorkTypeNum workTypeNum : workTypeNums) {
				if (workTypeNum != null) {
					Log.i("workerType====", "" + workTypeNum);
					// One row per non-null jobarr entry is appended to the existing rows. A
					// missing catname or total becomes an empty string, and a total of 3 becomes
					// the text "3".
					workerTypeItems.add(new FindWorkDetailWorkerTypeItem(
							workTypeNum.getCatname() != null ? workTypeNum
									.getCatname() : "",
							workTypeNum.getTotal() != null ? ""
									+ workTypeNum.getTotal() : ""));
				}
			}
		}
		if (workerTypeItems != null) {
			adapter.notifyDataSetChanged();
		}

		ListViewUtil.setListViewHeight(listView);
		// executePendingBindings applies pending binding changes now rather than on the next
		// frame.
		this.binding.executePendingBindings();
		scrollView.smoothScrollTo(0, 20);
	}

	HttpRequestHelper requestHelper;
	/**
	 * arg1 gives the phase, and what gives the tag passed when the request was sent: 22 for the
	 * detail, 200 for the application.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case HttpRequestHelper.callback_start:
				break;
			case HttpRequestHelper.callback_wrong:
			// Both failure phases only close the dialog; nothing else is shown to the user.
			case HttpRequestHelper.callback_error:
				DialogUtils.dismissDialog();
				break;
			case HttpRequestHelper.callback_success:
				DialogUtils.dismissDialog();
				Object response = msg.obj;
				switch (msg.what) {
				case 22:
					loadDetail(String.valueOf(msg.obj));
					break;
				case 200:
					try {
						JSONObject jsonObject=new JSONObject(String.valueOf(response));
						
						if (jsonObject.getString("errcode").equals(Constants.RESPONSE_CODE_SUCCESS)) {
							ToastUtil.show(jsonObject.getString("errmsg"));
							// Only a success errcode finishes the activity. Any other code toasts
							// errmsg and keeps the screen open for another try. A reply that is
							// not JSON, or lacks errcode or errmsg, is printed and dropped.
							finish();
						}else{
							ToastUtil.show(jsonObject.getString("errmsg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
				break;

			}
			super.handleMessage(msg);
		}
	};
	private User user;
	private String mobile;

	/**
	 * Any failure in parsing or binding is printed and dropped, so a bad reply leaves the page
	 * unfilled with no message.
	 */
	private void loadDetail(String response) {
		try {
			WorkDetail d = new WorkDetailParser().parse(response);
			Log.i("workDetail===", d.toString());
			mobile = d.getMobile();
			bindDetail(d);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick({ R.id.tv_apply_job, R.id.rl_call_phone })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_apply_job:
			
				// workDetail and user come from initData; a user who is not logged in is asked
				// to log in and nothing is sent.
				if (user == null) {
					ToastUtil.show("请先登录");
					break;
				}
				// workDetail carries only the item id set in initData, and that id is what is sent
				// as jid.
				Log.i("post====", workDetail.getItemid());
				requestHelper.post(
						RequestParamsBuilder.build(
								new BasicNameValuePair("m", "job"),
								new BasicNameValuePair("job", "apply"),
								new BasicNameValuePair("jid", workDetail
										.getItemid()),
								new BasicNameValuePair("username", user
										.getUsername())), 200);
			break;
		case R.id.rl_call_phone:
			try {
				// Before the detail reply arrives, mobile is null, so the dialer receives the text
				// null as its number.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + mobile));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void initData() {
		try {
			binding = (FindWorkDetailBinding) super.binding;
			// user is read once here, so logging in while this screen is open does not enable
			// applying until the screen is opened again.
			user=LocalApplication.getInstance().user;
			requestHelper = new HttpRequestHelper(handler);
			binding.extraLayout.setVisibility(View.GONE);
			// The caller must pass a "value" bundle whose "work" entry is a Work. Otherwise this
			// throws, the closing catch takes it and no request is sent.
			Bundle bundle = getIntent().getBundleExtra("value");
			workDetail = new WorkDetail();
			workDetail.setItemid(((Work) bundle.getSerializable("work")).getItemid());
			Log.i("work=====", "" + workDetail);

			// 获取详情
			DialogUtils.showLoading(this);
			requestHelper.get(
					22,
					RequestParamsBuilder.buildQuery(new BasicNameValuePair("m", "job"),
							new BasicNameValuePair("job", "job"),
							new BasicNameValuePair("id", workDetail.getItemid())));

			// bindDetail appends to this list and notifies this adapter, so both must exist before
			// the detail reply is handled.
			workerTypeItems = new ArrayList<FindWorkDetailWorkerTypeItem>();
			adapter = new WorkDetailTypeAdapter(this, workerTypeItems);
			listView.setAdapter(adapter);
			scrollView.smoothScrollTo(0, 20);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void initViews() {
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		titleBar.setTitleText(R.string.find_work_detail);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.index_findwork_details_activity;
	}
}
