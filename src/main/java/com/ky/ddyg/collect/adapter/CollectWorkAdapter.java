/*
 * Lists songs from the caller's own list, each row showing title and album. In edit mode, each
 * row's delete button removes that song from the list itself and redraws.
 */
package com.ky.ddyg.collect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ky.ddyg.model.Song;
import com.ky.gdd.R;

import java.util.List;

/**
 * 收藏列表：每行标题和专辑；编辑模式下每行显示删除按钮，点击即从列表移除
 */
public class CollectWorkAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * This is the caller's list, not a copy, so deletions made here change it for the caller too.
	 */
	private final List<Song> songs;
	private final int layout;
	private boolean editMode;

	public CollectWorkAdapter(Context context, List<Song> songs, int layout) {
		this.context = context;
		this.songs = songs;
		this.layout = layout;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Song getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Rows are reused, so every field and the click listener are set again on each call, and a
		// reused row never keeps an old song.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		((TextView) view.findViewById(R.id.tv_title)).setText(songs.get(position).getTitle());
		((TextView) view.findViewById(R.id.tv_album)).setText(songs.get(position).getAlbum());
		View delete = view.findViewById(R.id.btn_delete);
		delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: with three songs, deleting row 1 leaves what were rows 0 and 2.
				songs.remove(position);
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
