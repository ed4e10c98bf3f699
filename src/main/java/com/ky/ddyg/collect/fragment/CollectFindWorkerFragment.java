/*
 * Backs the default collection tab with the same flow as CollectFindWorkFragment, but uses a
 * CollectWorkerAdapter and its own item layout. initViews hooks up the pull-to-refresh listeners,
 * wraps the songs list in the adapter and records the screen size. initData opens a load dialog
 * whose onLoad fetches the first page if the list is empty. refreshSongs resets the page to 0 and
 * replaces the list from the Gson-parsed response, while loadMoreSongs advances the page and
 * appends. The parent toggles edit mode and the selection count through getAdapter, setEditMode
 * and setSelectedCount.
 */
package com.ky.ddyg.collect.fragment;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.fragment.AbLoadDialogFragment;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.Gson;
import com.ky.common.fragment.base.BaseFragment;
import com.ky.ddyg.collect.adapter.CollectWorkerAdapter;
import com.ky.ddyg.model.ResultList;
import com.ky.ddyg.model.Song;
import com.ky.ddyg.view.swipemenulistview.SwipeMenuListView;
import com.ky.gdd.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：收藏页
 */
@SuppressLint("InflateParams")
public class CollectFindWorkerFragment extends BaseFragment implements View.OnClickListener,
	PopupWindow.OnDismissListener
	,AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener{
	/**
	 * Pixel sizes filled in by initScreenSize.
	 */
	private int screenWidth;//屏幕的宽（像素）
	private int screenHeight;
	List<Song> songs = null; //歌曲数据列表
	int page = 1; //页数
	ArrayList<String> itemIds = new ArrayList<String>();
	CollectWorkerAdapter adapter = null;	

	@ViewInject(R.id.mPullRefreshView)
	AbPullToRefreshView refreshView;
	@ViewInject(R.id.mListView)
	private SwipeMenuListView listView;
	
	private TextView deleteMsgText;
	CheckBox selectAllBox;
	
	private List<Song> selectedSongs = null; 

	
    @Override  
    public void onStart() {  
        super.onStart();  
    }  
 

    @Override  
    public void onResume() {  
        super.onResume();  
    }  
    
    @Override  
    public void onPause() {  
        super.onPause();  
    }  

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * Looks up the parent's delete counter through the activity on the first call and reuses the
	 * cached view afterwards.
	 */
	final void updateDeleteCount(int delete_count){
		
		if(deleteMsgText == null)
			deleteMsgText = (TextView) getActivity().findViewById(R.id.tv_delete_msg);
		
		deleteMsgText.setText("删除("+delete_count+")");

	}

	/**
	 * Reads display metrics from the fragment's resources and keeps the full width but only half
	 * the height, so a 1080 by 1920 screen stores 1080 and 960. Both values are logged.
	 */
	private void initScreenSize(){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		displayMetrics = getResources().getDisplayMetrics();			
		screenHeight = displayMetrics.heightPixels/2;
		screenWidth = displayMetrics.widthPixels;
		Log.v("屏幕宽高", "宽度"+screenWidth+"高度"+screenHeight);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.collect_findworker_fragment;
	}

	int selectedCount = 0;
	/**
	 * The parent passes the selection count here whenever its onSelectionChanged runs for tab 0.
	 */
	public void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
	}
	
	
	boolean editMode = false;
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	protected void initViews() {
		getArguments();

		//刷新相关		
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		//设置进度条的样式
		refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources()
				.getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources()
				.getDrawable(R.drawable.progress_circular));
		
		// songs must exist before initData's onLoad or any response callback uses it.
		songs = new ArrayList<Song>();
		adapter = new CollectWorkerAdapter(getActivity(), songs, 
				R.layout.collect_findworker_fragment_list_item);
		listView.setAdapter(adapter);
		

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		
		// Runs each time the views are set up, so the size fields match the display at that
		// moment.
		initScreenSize();
	}

	@Override
	protected void initData() {
		// 显示进度框
		loadDialog = AbDialogUtil.showLoadDialog(getActivity(),
				R.mipmap.ic_load, "查询中,请等一小会");
		// onLoad is fired by the dialog, and the empty check keeps it from fetching again for a
		// list that is already filled.
		loadDialog.setAbDialogOnLoadListener(new AbLoadDialogFragment.AbDialogOnLoadListener() {
			
			@Override
			public void onLoad() {
				if(songs.size()==0)
					refreshSongs();
			}
		});
	}

	AbLoadDialogFragment loadDialog = null;

	public void refreshSongs() {
		// Every refresh asks for channel 0, whatever page the footer had reached.
		page = 0;

		HttpUtils http = new HttpUtils();
		String url="http://douban.fm/j/mine/playlist?channel="+page;		

		http.send(HttpRequest.HttpMethod.GET, url,
			    new RequestCallBack<String>() {

			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
						if(loadDialog != null)
							loadDialog.dismiss();
			        	
			            Gson gson = new Gson();
			            ResultList resultList = gson.fromJson(responseInfo.result, ResultList.class);
			            // This clears before adding so the refresh shows only the fresh page. A
			            // missing song field leaves the list empty.
			            songs.clear();
			            if(resultList.song != null)
			            	songs.addAll(resultList.song);

						adapter.notifyDataSetChanged();
						// The header animation ends only after the adapter has been told about the
						// new data.
						refreshView.onHeaderRefreshFinish();

			        }


			        @Override
			        public void onFailure(HttpException error, String msg) {
						//关闭窗口
						if(loadDialog != null){
							loadDialog.dismiss();
						}
						// Only this exact library message becomes the timeout text, and other
						// failure messages reach the toast unchanged.
						if("The target server failed to respond".equals(msg)){
							msg = "请求超时";
						}
						refreshView.onHeaderRefreshFinish();
						AbToastUtil.showToast(getActivity(), msg);
			        }
			    });
		
	}

	//加载更多
	public void loadMoreSongs() {
		
		// With page at 0 after a refresh, this request uses channel 1, and a second footer pull
		// uses 2.
		page++;
		
		
		HttpUtils http = new HttpUtils();
		String url="http://douban.fm/j/mine/playlist?channel="+page;		

		http.send(HttpRequest.HttpMethod.GET, url,
			    new RequestCallBack<String>() {

			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
						if(loadDialog != null)
							loadDialog.dismiss();
			        	
			            Gson gson = new Gson();
			            ResultList resultList = gson.fromJson(responseInfo.result, ResultList.class);

			            // A response with no song field appends nothing but still finishes the
			            // footer load below.
			            if(resultList.song != null)
			            	songs.addAll(resultList.song);
						adapter.notifyDataSetChanged();
						refreshView.onFooterLoadFinish();
			        }


			        @Override
			        public void onFailure(HttpException error, String msg) {
						//关闭窗口
						if(loadDialog != null){
							loadDialog.dismiss();
						}
						if("The target server failed to respond".equals(msg)){
							msg = "请求超时";
						}
						refreshView.onFooterLoadFinish();
						AbToastUtil.showToast(getActivity(), msg);
			        }
			    });
		
	}

	public List<Song> getSongs() {
		return songs;
	}

	/**
	 * Returns null before initViews runs. The parent uses it only after tab 0 has been shown.
	 */
	public CollectWorkerAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDismiss() {
	}


	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreSongs();
	}


	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshSongs();
		
	}
	
	/**
	 * Resource ids for down and up arrow icons, a white color and a bordered selector background.
	 */
	private int arrowDownRes = R.mipmap.arrow_down;
	private int whiteColorRes = R.color.white;
	
	
	private int arrowUpRes = R.mipmap.arrow_up;
	private int borderRes = R.drawable.nearby_border_selector;

}
