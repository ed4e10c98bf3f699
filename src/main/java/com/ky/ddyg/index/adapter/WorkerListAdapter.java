/*
 * Adapts the caller's list of workers to rows inflated from the layout given at construction,
 * showing name, trade, origin and distance.
 */
package com.ky.ddyg.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ky.ddyg.index.model.Worker;
import com.ky.ddyg.utils.StringUtils;
import com.ky.gdd.R;

import java.util.List;

/**
 * Rows of a worker list in the given row layout: name, trade, origin and distance.
 */
public class WorkerListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Worker> workers;
    /**
     * The layout must contain tv_name, tv_catname, tv_origin and tv_distance, or getView fails on
     * a null view.
     */
    private final int layout;
    /** The first row of the page added last. */
    private int startIndex;

    public WorkerListAdapter(Context context, List<Worker> workers, int layout) {
        this.context = context;
        this.workers = workers;
        this.layout = layout;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    @Override
    public int getCount() {
        return workers.size();
    }

    @Override
    public Object getItem(int position) {
        return workers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows are refilled in full, so no text from an earlier worker is left.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        // A blank distance shows as empty; otherwise "km" is appended, so "1.2" becomes "1.2km".
        Worker worker = workers.get(position);
        ((TextView) row.findViewById(R.id.tv_name)).setText(worker.getTrueName());
        ((TextView) row.findViewById(R.id.tv_catname)).setText(worker.getCatname());
        ((TextView) row.findViewById(R.id.tv_origin)).setText(worker.getOriginName());
        ((TextView) row.findViewById(R.id.tv_distance)).setText(StringUtils.isBlank(worker.getDistance()) ? "" : worker.getDistance() + "km");
        return row;
    }
}
