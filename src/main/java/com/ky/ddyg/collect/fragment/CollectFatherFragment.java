/*
 * Hosts two collection tabs, each of which swaps a fresh child list fragment into
 * R.id.child_fragment, and runs a shared delete edit mode for whichever tab is current. The left
 * and right buttons pick the tab and store it in currentTab, and every edit-mode branch reads that
 * value to choose workerFragment (0) or workFragment (1). The title bar's right button toggles
 * editMode, shows or hides the edit controls, then passes the flag to the current child's adapter.
 * initViews clicks the left button so a worker tab exists before any edit toggle reads it.
 */
package com.ky.ddyg.collect.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ky.common.fragment.base.BaseFragment;
import com.ky.ddyg.model.Song;
import com.ky.ddyg.utils.FragmentNavigator;
import com.ky.ddyg.view.TitleBarView;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class CollectFatherFragment extends BaseFragment{


	@ViewInject(R.id.title_bar)
	TitleBarView titleBar;
	
	@ViewInject(R.id.btn_left)
	private Button leftButton;
	@ViewInject(R.id.btn_right)
	private Button rightButton;
	
	CollectFindWorkerFragment workerFragment;
	CollectFindWorkFragment workFragment;
	
	@ViewInject(R.id.ck_select_or_deselect_all)
	CheckBox selectAllBox;
	
	@ViewInject(R.id.tv_delete_msg)
	TextView deleteMsgText;
	
	@ViewInject(R.id.vs_collect_edit)
	ViewStub childStub;

	/**
	 * Switching tabs while editing first turns edit mode off and tells the old child's adapter,
	 * because that child is about to be replaced. Each click then builds a new child fragment, so
	 * the previous child's list and state are dropped.
	 */
	@OnClick({R.id.btn_left,R.id.btn_right})
	private void onClick(View v) { 

		if (editMode) {
			exitEditMode();
			switch (currentTab) {
			case 0:
				workerFragment.getAdapter().setEditMode(editMode);
				break;
			case 1:
				workFragment.getAdapter().setEditMode(editMode);
				break;
			}
		}
		
		switch (v.getId()) {
		case R.id.btn_left:
			currentTab = 0;
			// The shown tab's button is disabled so it cannot be clicked again, and the other
			// button is enabled.
			leftButton.setEnabled(false);
			rightButton.setEnabled(true);
			workerFragment = new CollectFindWorkerFragment();
			FragmentNavigator.replaceFragment(this, workerFragment, 
					R.id.child_fragment, false);
			break;

		case R.id.btn_right:

			currentTab = 1;
			rightButton.setEnabled(false);
			leftButton.setEnabled(true);
			workFragment = new CollectFindWorkFragment();
			FragmentNavigator.replaceFragment(this, workFragment, 
					R.id.child_fragment, false);
			break;
		}
		
	}	
	
	int selectedTotal = 0;
	List<Song> workList = null;
	List<Song> selectedList = null;

	/**
	 * Updates the delete counter first, then redraws the current child's list and passes it the
	 * count and the edit flag. Only tabs 0 and 1 are handled, so any other currentTab updates the
	 * label alone.
	 */
	final void onSelectionChanged(int selected) {
		
		updateDeleteText(selected);
		
		switch (currentTab) {
		case 0:
			workerFragment.getAdapter().notifyDataSetChanged();
			
			workerFragment.setSelectedCount(selected);
			workerFragment.setEditMode(editMode);
			break;

		case 1:
			workFragment.getAdapter().notifyDataSetChanged();
			
			workFragment.setSelectedCount(selected);
			workFragment.setEditMode(editMode);
			break;
		}
		
	}
	
	int currentTab = 0;
	
	/**
	 * Hides only the stub and restores the title text, so callers must reset the child adapter
	 * themselves.
	 */
	final void exitEditMode() {
		editMode = false;
		childStub.setVisibility(View.GONE);
		titleBar.setBtnRightTxt(R.string.delete);
	}
	
	boolean editMode = false;
	@Override
	protected int getLayoutId() {
		return R.layout.collect_father_fragment;
	}
	
	/**
	 * The count goes in parentheses after the delete label, so 3 gives 删除(3).
	 */
	public void updateDeleteText(int i) {
		deleteMsgText.setText("删除(" + i + ")");
	}

	@Override
	protected void initViews() {

		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		titleBar.setTitleText(R.string.collect);
		titleBar.setBtnLeftIcon(R.mipmap.back);
		titleBar.setBtnRightTxt(R.string.delete);
	
		titleBar.getBtnRight().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editMode = !editMode;

				int stubVisibility = 0;
				int rightTextRes = 0;
				int selectAllVisibility = 0;
				int deleteMsgVisibility = 0;
				
				if (editMode) {
					stubVisibility = View.VISIBLE;
					rightTextRes = android.R.string.cancel;
					selectAllVisibility = View.VISIBLE;
					deleteMsgVisibility = View.VISIBLE;
				} else {
					stubVisibility = View.GONE;
					rightTextRes = R.string.delete;
					selectAllVisibility = View.GONE;
					deleteMsgVisibility = View.GONE;
				}
				// Each toggle resets the count to 0, in either direction, before the new flag
				// reaches the adapter further down.
				onSelectionChanged(0);
				
				if (childStub != null)
					childStub.setVisibility(stubVisibility);
				
				titleBar.setBtnRightTxt(rightTextRes);
				if (selectAllBox != null) {
					selectAllBox.setVisibility(selectAllVisibility);
				}
				
				if (deleteMsgText != null) {
					deleteMsgText.setVisibility(deleteMsgVisibility);
				}
				
				switch (currentTab) {
				case 0:
					workerFragment.getAdapter().setEditMode(editMode);
					break;
				case 1:
					workFragment.getAdapter().setEditMode(editMode);
					break;
				}
			}
		});
		
		//默认选中左侧标签页
		leftButton.performClick();
	}

	@Override
	protected void initData() {

		
	}

}
