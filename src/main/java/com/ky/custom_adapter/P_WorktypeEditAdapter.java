/*
 * Edits a list of work-type rows, each holding a name field, a head-count field and a delete
 * button. Tapping a name shows the ll_worktypelist panel and records the row. setWTName then
 * stores the chosen name and id in that row. Head counts are copied into the beans when their
 * field loses focus. Deleting a row removes it, redraws the list and recomputes the ListView's
 * height from its children.
 */
package com.ky.custom_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ky.bean.WorkTypeEditBean;
import com.ky.gdd.R;
import com.ky.utils.ApplicationUtil;

import java.util.List;

//添加工种ListView类
public class P_WorktypeEditAdapter extends BaseAdapter {

	private LinearLayout ll_worktypelist;
	private ListView lv_wtlist;
	private String wTName;
	/**
	 * Static and shared across instances. Any constructor call or setList replaces what getList
	 * returns to other code.
	 */
	private static List<WorkTypeEditBean> list;
	private Context context;
	private int position = 0;								//当前选中的条目位置
	private int layout = R.layout.item_p_worktype_edit_list;
	private static class Holder {
		ImageView img_delete;								//删除按钮
		EditText ext_wtname;								//工种类型名称
		EditText ext_pcount;								//多少人
	}

	public P_WorktypeEditAdapter(Context context, List<WorkTypeEditBean> list, 
			ListView lv_wtlist, LinearLayout ll_worktypelist) {
		this.context = context;
		P_WorktypeEditAdapter.list = list;
		this.lv_wtlist = lv_wtlist;
		this.ll_worktypelist = ll_worktypelist;
	}

	public void setList(List<WorkTypeEditBean> list) {
		P_WorktypeEditAdapter.list = list;
		this.notifyDataSetChanged();//刷新数据
	}

	/**
	 * Targets the row recorded by the last name tap, or row 0 if there has been none.
	 */
	public void setWTName(String wTName, String wtid) {
		// 外部传来的工种类型名
		list.get(position).setWtname(wTName);
		list.get(position).setWtid(wtid);
		this.notifyDataSetChanged();//刷新数据
	}
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder hold;
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(context, layout, null);
			hold.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
			hold.ext_wtname = (EditText) convertView.findViewById(R.id.ext_wtname);
			hold.ext_wtname.setFocusable(false);
			// 文本框不可获取焦点，只响应点击
			hold.ext_pcount = (EditText) convertView.findViewById(R.id.ext_pcount);
			convertView.setTag(hold);
		} else
			hold = (Holder) convertView.getTag();
		//给当前条目的文本框赋值
		hold.ext_wtname.setText(list.get(position).getWtname());
		//人数的文本框设值
		hold.ext_pcount.setText(list.get(position).getCount());
		//人数文本框失去焦点时，把输入的人数保存到实体类
		// The count is saved only when the field loses focus, so text still being typed has not
		// reached the bean yet.
		hold.ext_pcount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {//失去焦点时
					list.get(position).setCount(hold.ext_pcount.getText().toString().trim());//失去焦点把当前保存
				}
			}
		});
		//删除当前位置的条目
		hold.img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The removal shifts later items down one index. setList then notifies observers,
				// so the rows rebind with their new positions.
				list.remove(position);//根据position删除当前条目
				setList(list);
				ApplicationUtil.setListViewHeightBasedOnChildren(lv_wtlist);
			}
		});
		//点击工种名称时显示工种列表并记录当前位置
		hold.ext_wtname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_worktypelist.setVisibility(View.VISIBLE);
				setSelectItem(position);
			}
		});
		return convertView;
	}

	public void setSelectItem(int i) {
		this.position = i;
	}

	public static List<WorkTypeEditBean> getList() {
		return list;
	}

}
