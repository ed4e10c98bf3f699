/*
 * Shows a paged list of nearby workers with a placeholder view when there are none. initViews
 * builds the request parameters from the range argument, the application's stored address and the
 * user, and wires up pull-to-refresh and row taps. Request 33 goes out through HttpRequestHelper
 * from initData and from both pull callbacks, and the handler passes the reply to onWorkerResult.
 * That method fills workerList, rebuilding it for load type 1 and appending otherwise, and toggles
 * the empty view. pageNumber is reset on refresh, raised on footer load and lowered when a later
 * page fails.
 */
package com.ky.ddyg.nearby.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.ky.common.fragment.base.BaseFragment;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.activity.IndexWorkResumeActivity;
import com.ky.ddyg.index.adapter.WorkerListAdapter;
import com.ky.ddyg.index.model.Worker;
import com.ky.ddyg.index.parser.WorkerParser;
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
public class NearbyAllWorkerFragment extends BaseFragment implements
		OnFooterLoadListener, OnHeaderRefreshListener {

	@ViewInject(R.id.mPullRefreshView)
	private AbPullToRefreshView refreshView = null;

	@ViewInject(R.id.mListView)
	private ListView listView = null;

	private WorkerListAdapter adapter = null;

	NameValuePair rangeParam;
	private NameValuePair longitudeParam;
	private NameValuePair latitudeParam;
	private Address address;
	NameValuePair pageParam;
	List<NameValuePair> params;
	HttpRequestHelper requester;
	List<Worker> workerList = null;
	/**
	 * Null until the first empty result; showEmptyView looks it up and inflates it once, and later
	 * calls only change its visibility.
	 */
	private ViewStub emptyViewStub;
	
	/**
	 * Starts at 1, matching the first page that initData requests.
	 */
	Integer pageNumber=1;
	/**
	 * arg1 33 identifies this list's request, obj holds the response text and what is passed on as
	 * the load type, where 1 means the list is rebuilt.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 33:
				onWorkerResult((String)msg.obj,(Integer)msg.what);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected int getLayoutId() {
		return R.layout.nearby_all_worker_fragment;
	}

	@Override
	protected void initViews() {
		// The arguments must be set and must carry "range"; the parent fills this bundle before
		// replacing in this fragment.
		Bundle bundle = getArguments();
		requester = new HttpRequestHelper(handler);
		params = new ArrayList<NameValuePair>();
		rangeParam = new BasicNameValuePair("range",
				"" + bundle.getInt("range"));
		// The address must already be set on the application; getLng, getLat and toString are
		// called on it straight away.
		address = LocalApplication.getInstance().address;
		longitudeParam = new BasicNameValuePair("longitude", "" + address.getLng());
		latitudeParam = new BasicNameValuePair("lantitude", "" + address.getLat());
		Log.i("address===",address.toString());
		Log.i("username",LocalApplication.getInstance().user.getUsername());
		// Built once with the initial page and passed to each request along with the current
		// pageNumber.
		pageParam = new BasicNameValuePair("page", ""+pageNumber);
		params.add(rangeParam);
		params.add(longitudeParam);
		params.add(latitudeParam);
		params.add(pageParam);
		params.add(new BasicNameValuePair("username", LocalApplication.getInstance().user.getUsername()));
		params.add(new BasicNameValuePair("m", "job"));
		params.add(new BasicNameValuePair("job", "wrange"));
		// The longitude and "lantitude" pairs are added a second time with the same values, so
		// each request carries both keys twice.
		params.add(new BasicNameValuePair("longitude", "" + address.getLng()));
		params.add(new BasicNameValuePair("lantitude", "" + address.getLat()));
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

		workerList = new ArrayList<Worker>();
		// The adapter shares workerList, so changes to that list become visible once
		// notifyDataSetChanged is called.
		adapter = new WorkerListAdapter(getActivity(), workerList, R.layout.index_findworker_fragment_list_item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						IndexWorkResumeActivity.class);
				// The whole Worker object is passed on, under "item" inside the "value" bundle
				// extra.
				Worker worker = workerList.get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", worker);
				intent.putExtra("value", bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		DialogUtils.showLoading(getActivity());
		requester.request(33, params,pageParam,pageNumber);
	}

	public Handler getHandler() {
		return handler;
	}
	
	final void onWorkerResult(String result,Integer type) {
	
		try {
			List<Worker> workers = new WorkerParser().parseWorkers(result);
			// Adapter start index: 0 after a reset, or the previous row count when appending. With
			// 15 workers shown and 15 more arriving, setStartIndex(15) is called and the list
			// reaches 30.
			int index = 0;
			if(1==type){
				workerList.clear();
				DialogUtils.dismissDialog();
			}else{
				index = workerList.size();
			}
			
			// Rows hide the placeholder. An empty reply shows the placeholder only on a type-1
			// load; an empty later page keeps the rows already shown.
			if (null != workers&&workers.size()>0) {
				hideEmptyView();
				adapter.setStartIndex(index);
				workerList.addAll(workers);
				workers.clear();
			}else if(1==type){
				showEmptyView();
			}
			adapter.notifyDataSetChanged();
			if(1==type){
				refreshView.onHeaderRefreshFinish();
			}else{
				refreshView.onFooterLoadFinish();
			}
		} catch (Exception e) {
			// Parsing errors still close the loading dialog or the pull indicator, so the view
			// does not stay busy.
			if(1==type){
				DialogUtils.dismissDialog();
				refreshView.onHeaderRefreshFinish();
			}else{
				// Steps back one page so that the next footer pull retries the page that failed.
				pageNumber--;
				refreshView.onFooterLoadFinish();
			}
			e.printStackTrace();
		}
	}
	
	/**
	 * Hides the list. The first call finds the stub in the activity's view tree and inflates it;
	 * later calls only make it visible again, which ViewStub forwards to the inflated view.
	 */
	public void showEmptyView() {
		listView.setVisibility(View.GONE);
		if (emptyViewStub == null) {
			emptyViewStub = (ViewStub) getActivity().findViewById(R.id.vs_list_view_empty_data);
			emptyViewStub.inflate();
		} else {
			emptyViewStub.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Before the first empty result the stub is still null, so only the list's visibility changes.
	 */
	public void hideEmptyView() {
		listView.setVisibility(View.VISIBLE);
		if (emptyViewStub != null) {
			emptyViewStub.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Raised before the request so the helper is given the next page number.
		pageNumber++;
		requester.request(33, params,pageParam,pageNumber);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resetting to 1 makes the reply replace the current rows.
		pageNumber=1;
		requester.request(33, params,pageParam,pageNumber);
	}

}
