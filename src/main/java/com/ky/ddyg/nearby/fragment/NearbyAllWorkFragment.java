/*
 * Shows a paged list of nearby jobs. initViews builds one parameter list from the range argument,
 * the application's stored address and the user, and wires up pull-to-refresh and row taps.
 * initData and both pull callbacks send request 44 through HttpRequestHelper, which reports back
 * through the handler. onWorkResult parses the reply into workList, replacing the rows when the
 * load type is 1 and appending them otherwise. pageNumber is shared state: it is reset to 1 on
 * refresh, raised on footer load and lowered again when a later page fails.
 */
package com.ky.ddyg.nearby.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.ky.common.fragment.base.BaseFragment;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.activity.IndexFindWorkDetailsActivity;
import com.ky.ddyg.index.adapter.WorkListAdapter;
import com.ky.ddyg.index.model.Work;
import com.ky.ddyg.index.model.WorkDetail;
import com.ky.ddyg.index.service.WorkDetailFetcher;
import com.ky.ddyg.model.Address;
import com.ky.ddyg.utils.DialogUtils;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("InflateParams")
public class NearbyAllWorkFragment extends BaseFragment implements
		OnFooterLoadListener, OnHeaderRefreshListener {

	@ViewInject(R.id.mPullRefreshView)
	private AbPullToRefreshView refreshView = null;

	@ViewInject(R.id.mListView)
	private ListView listView = null;

	private WorkListAdapter adapter = null;

	NameValuePair rangeParam;
	private NameValuePair longitudeParam;
	private NameValuePair latitudeParam;
	private Address address;
	NameValuePair pageParam;
	List<NameValuePair> params;
	HttpRequestHelper requester;
	List<WorkDetail> workList = null;

	/**
	 * Starts at 1, matching the first page that initData requests.
	 */
	Integer pageNumber = 1;
	/**
	 * HttpRequestHelper posts results here: arg1 identifies the request (44 for this list), obj
	 * holds the response text, and what is passed on as the load type, where 1 means the list is
	 * rebuilt from scratch.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 44:
				onWorkResult((String) msg.obj,(Integer)msg.what);
				break;
			}
		}
	};
	

	@Override
	protected int getLayoutId() {
		return R.layout.nearby_all_work_fragment;
	}

	@Override
	protected void initViews() {
		// getArguments must not be null and should carry "range"; the parent puts both "range" and
		// "type" into the bundle before replacing in this fragment.
		Bundle bundle = getArguments();
		Log.i("range", "" + bundle.getInt("range"));
		Log.i("type", bundle.getString("type"));
		requester = new HttpRequestHelper(handler);
		params = new ArrayList<NameValuePair>();
		rangeParam = new BasicNameValuePair("range", "" + bundle.getInt("range"));
		// The address must already be set on the application, since getLng and getLat are called
		// right away; the parent's applyLocation sets it before opening any list.
		address = LocalApplication.getInstance().address;
		Log.i("address==work==", "" + address);
		longitudeParam = new BasicNameValuePair("longitude", "" + address.getLng());
		// The key is sent exactly as written here; the worker list and the map pages use the same
		// "lantitude" key.
		latitudeParam = new BasicNameValuePair("lantitude", "" + address.getLat());
		// pageParam is built once, with the initial page, and is passed to each request together
		// with the current pageNumber.
		pageParam = new BasicNameValuePair("page", ""+pageNumber);
		params.add(rangeParam);
		params.add(longitudeParam);
		params.add(latitudeParam);
		params.add(pageParam);
		// These fixed pairs go out with every request; the worker list sends job=wrange in place
		// of jrange.
		params.add(new BasicNameValuePair("m", "job"));
		params.add(new BasicNameValuePair("job", "jrange"));
		params.add(new BasicNameValuePair("username", LocalApplication.getInstance().user.getUsername()));
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

		workList = new ArrayList<WorkDetail>();
		adapter = new WorkListAdapter(getActivity(), workList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						IndexFindWorkDetailsActivity.class);
				// Only the item id is handed on: the details screen receives a new Work built from
				// it, under "work" inside the "value" bundle extra.
				WorkDetail workDetail = workList.get(position);
				Work work = new Work(workDetail.getItemid());
				Bundle bundle = new Bundle();
				bundle.putSerializable("work", work);
				intent.putExtra("value", bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		// This loading dialog is closed in onWorkResult when a type-1 reply arrives or fails.
		DialogUtils.showLoading(getActivity());
		requester.request(44, params,pageParam,pageNumber);
	}

	public Handler getHandler() {
		return handler;
	}

	final void onWorkResult(String result,Integer type) {
		try {
			Log.i("workResult====", result);
			List<WorkDetail> details = new WorkDetailFetcher().parseWorkDetails(result);
			// Start position for the adapter: 0 after a reset, or the old row count when
			// appending. With 20 rows shown and a second page of 20, setStartPosition(20) is
			// called and the list grows to 40.
			int index = 0;
			if(1==type){
				workList.clear();
				DialogUtils.dismissDialog();
			}else{
				index = workList.size();
			}
			// A null or empty page leaves the rows as they are, but the adapter is still notified
			// and the pull indicator is still finished.
			if (null != details&&details.size()>0) {
				adapter.setStartPosition(index);
				workList.addAll(details);
				// The parsed list is emptied after its elements have been added to workList.
				details.clear();
			}
			adapter.notifyDataSetChanged();
			if(1==type){
				refreshView.onHeaderRefreshFinish();
			}else{
				refreshView.onFooterLoadFinish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(1==type){
				DialogUtils.dismissDialog();
				refreshView.onHeaderRefreshFinish();
			}else{
				// A failed footer load steps back one page so the next pull asks for the same page
				// again: if page 3 fails, pageNumber returns to 2 and the next pull requests 3.
				pageNumber--;
				refreshView.onFooterLoadFinish();
			}
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Raised before the request so the helper is given the next page number.
		pageNumber++;
		requester.request(44, params,pageParam,pageNumber);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resetting to 1 makes the reply's rows replace the list instead of being appended.
		pageNumber=1;
		requester.request(44, params,pageParam,pageNumber);
	}
}
