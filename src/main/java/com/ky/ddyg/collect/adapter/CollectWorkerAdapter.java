/*
 * Same list as CollectWorkAdapter; setSelectable just turns its edit mode, and with it the delete
 * buttons, on or off.
 */
package com.ky.ddyg.collect.adapter;

import android.content.Context;

import com.ky.ddyg.model.Song;

import java.util.List;

/**
 * 收藏的工人列表，与 CollectWorkAdapter 相同；可选中即可删除
 */
public class CollectWorkerAdapter extends CollectWorkAdapter {

	public CollectWorkerAdapter(Context context, List<Song> songs, int layout) {
		super(context, songs, layout);
	}

	public void setSelectable(boolean selectable) {
		setEditMode(selectable);
	}
}
