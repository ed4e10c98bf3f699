/*
 * Adapts the caller's list of jobs to find-work rows: title, pay range formatted by StringUtils,
 * area, start date and distance.
 */
package com.ky.ddyg.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ky.ddyg.index.model.WorkDetail;
import com.ky.ddyg.utils.StringUtils;
import com.ky.gdd.R;

import java.util.List;

/**
 * Rows of the find-work list: title, pay, area, start date and distance.
 */
public class WorkListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * This is the caller's list itself, not a copy, so changes the caller makes show once the list
     * is redrawn.
     */
    private final List<WorkDetail> works;
    /** The first row of the page added last. */
    private int startPosition;

    public WorkListAdapter(Context context, List<WorkDetail> works) {
        this.context = context;
        this.works = works;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    @Override
    public int getCount() {
        return works.size();
    }

    @Override
    public Object getItem(int position) {
        return works.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row gets every text set again, so no value from its earlier job remains.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.index_findwork_list_item, parent, false);
        // Distance rule: a blank value shows as empty; otherwise "km" is appended, so "2.5"
        // becomes "2.5km".
        WorkDetail work = works.get(position);
        ((TextView) row.findViewById(R.id.tv_title)).setText(work.getTitle());
        ((TextView) row.findViewById(R.id.tv_salary)).setText(StringUtils.formatSalary(work.getMinsalary(), work.getMaxsalary()));
        ((TextView) row.findViewById(R.id.tv_area_name)).setText(work.getAreaName());
        ((TextView) row.findViewById(R.id.tv_startdate)).setText(work.getStartdate());
        ((TextView) row.findViewById(R.id.tv_distance)).setText(StringUtils.isBlank(work.getDistance()) ? "" : work.getDistance() + "km");
        return row;
    }
}
