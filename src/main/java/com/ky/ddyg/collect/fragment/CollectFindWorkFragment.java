/*
 * Shows one tab's collected songs in a pull-to-refresh swipe list, filled from an HTTP GET whose
 * JSON body Gson turns into a ResultList. initViews wires the pull listeners and wraps the songs
 * list in a CollectWorkAdapter. initData then opens a load dialog whose onLoad calls refreshSongs
 * while nothing is loaded. A header pull runs refreshSongs, which resets the page counter and
 * replaces the list, while a footer pull runs loadMoreSongs, which advances the counter and
 * appends. The parent fragment drives edit mode and the selection count through getAdapter and the
 * two setters.
 */
package com.ky.ddyg.collect.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ab.fragment.AbLoadDialogFragment;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.Gson;
import com.ky.common.fragment.base.BaseFragment;
import com.ky.ddyg.collect.adapter.CollectWorkAdapter;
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
public class CollectFindWorkFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener{
	List<Song> songs = null; //歌曲数据列表
	int page = 1; //页数
	ArrayList<String> itemIds = new ArrayList<String>();
	CollectWorkAdapter adapter = null;	
	

	@ViewInject(R.id.mPullRefreshView)
	AbPullToRefreshView refreshView;
	@ViewInject(R.id.mListView)
	private SwipeMenuListView listView;
	
	private TextView deleteMsgText;
	CheckBox selectAllBox;
	
	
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
	 * Finds the delete counter through the activity on first use, because that view belongs to the
	 * parent fragment's layout, and caches it for later calls.
	 */
	final void updateDeleteCount(int delete_count){
		
		if(deleteMsgText == null)
			deleteMsgText = (TextView) getActivity().findViewById(R.id.tv_delete_msg);
		
		deleteMsgText.setText("删除("+delete_count+")");

	}

	@Override
	protected int getLayoutId() {
		return R.layout.collect_findwork_fragment;
	}

	int selectedCount = 0;
	/**
	 * Called by the parent's onSelectionChanged together with setEditMode, after the parent
	 * redraws this list.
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
		
		// The list is created here, so onLoad in initData and both request callbacks need
		// initViews to have run first.
		songs = new ArrayList<>();
		adapter = new CollectWorkAdapter(getActivity(), songs, 
				R.layout.collect_findwork_fragment_list_item);
		listView.setAdapter(adapter);
		

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		
	}

	@Override
	protected void initData() {
		// 显示进度框
		loadDialog = AbDialogUtil.showLoadDialog(getActivity(),
				R.mipmap.ic_load, "查询中,请等一小会");
		loadDialog.setAbDialogOnLoadListener(new AbLoadDialogFragment.AbDialogOnLoadListener() {
			
			@Override
			public void onLoad() {
				// A list that already holds songs is not fetched again here.
				if(songs.size()==0)
					refreshSongs();
			}
		});
	}

	AbLoadDialogFragment loadDialog = null;

	public void refreshSongs() {
		// The page counter restarts at 0 and is sent as the channel parameter, so a refresh always
		// asks for channel 0.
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
			            // A refresh replaces the list, while loadMoreSongs appends. If the body
			            // has no song field, nothing is added.
			            songs.clear();
			            if(resultList.song != null)
			            	songs.addAll(resultList.song);
						adapter.notifyDataSetChanged();
						refreshView.onHeaderRefreshFinish();

			        }


			        @Override
			        public void onFailure(HttpException error, String msg) {
						if(loadDialog != null){
							loadDialog.dismiss();
						}
						// This one library message for an unanswered request is replaced by the
						// local timeout text, and any other message is shown as it is.
						if("The target server failed to respond".equals(msg)){
							msg = "请求超时";
						}
						// The header is told to finish on failure as well, so the pull view leaves
						// its refreshing state either way.
						refreshView.onHeaderRefreshFinish();
						AbToastUtil.showToast(getActivity(), msg);
			        }
			    });
		
	}

	public void loadMoreSongs() {
		
		// The counter is incremented before the request. After a refresh sets it to 0, the first
		// footer pull asks for 1 and the next for 2. Before any refresh it starts at 1, so the
		// first pull asks for 2.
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
			            // Unlike a refresh, nothing is cleared, so new songs follow the ones
			            // already shown.
			            if(resultList.song != null)
			            	songs.addAll(resultList.song);

						adapter.notifyDataSetChanged();
						refreshView.onFooterLoadFinish();
			        }


			        @Override
			        public void onFailure(HttpException error, String msg) {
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

	//获取列表内容
	public List<Song> getSongs() {
		return songs;
	}

	/**
	 * Null until initViews runs. The parent calls setEditMode and notifyDataSetChanged on it.
	 */
	public CollectWorkAdapter getAdapter() {
		return adapter;
	}


	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreSongs();
	}


	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshSongs();
		
	}
}
