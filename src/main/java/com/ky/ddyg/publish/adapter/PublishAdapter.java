/*
 * Lists CategoryItem titles in the platform's one-line text rows.
 */
package com.ky.ddyg.publish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ky.ddyg.model.CategoryItem;

import java.util.List;

/**
 * A menu of titled entries.
 */
public class PublishAdapter extends ArrayAdapter<CategoryItem> {

    public PublishAdapter(Context context, List<CategoryItem> items) {
        // That layout's root is a TextView, which getView relies on when it casts.
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Replaces the toString text that the base adapter set with the title.
        view.setText(getItem(position).title);
        return view;
    }
}
