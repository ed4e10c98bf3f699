/*
 * Shows each trade a job needs in its own row, with its name and its head count.
 */
package com.ky.ddyg.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ky.ddyg.index.model.FindWorkDetailWorkerTypeItem;
import com.ky.gdd.R;

import java.util.List;

/**
 * The trades a job needs, each with its number of workers.
 */
public class WorkDetailTypeAdapter extends ArrayAdapter<FindWorkDetailWorkerTypeItem> {

    public WorkDetailTypeAdapter(Context context, List<FindWorkDetailWorkerTypeItem> items) {
        // Resource 0 is passed because getView inflates its own row layout and never uses the
        // default one.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows are refilled in full. Example: a total of "3" shows as "3人".
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.index_findwork_details_worker_item, parent, false);
        ((TextView) row.findViewById(R.id.tv_catname)).setText(getItem(position).catname);
        ((TextView) row.findViewById(R.id.tv_total)).setText(getItem(position).total + "人");
        return row;
    }
}
