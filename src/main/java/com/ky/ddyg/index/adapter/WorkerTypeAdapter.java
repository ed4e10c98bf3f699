/*
 * Grid adapter over the types of work; the selection lives in each WorkerType's own flag. select
 * flips that flag, getSelected gathers the flagged types in list order, and getView colors each
 * cell by it.
 */
package com.ky.ddyg.index.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ky.ddyg.index.model.WorkerType;
import com.ky.gdd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Types of work in a grid; a tap selects or deselects one, and a selected one is highlighted.
 */
public class WorkerTypeAdapter extends ArrayAdapter<WorkerType> {

    public WorkerTypeAdapter(Context context, List<WorkerType> types) {
        super(context, android.R.layout.simple_list_item_1, types);
    }

    /**
     * This does not redraw; the new color shows only when the rows are next drawn, for example
     * after notifyDataSetChanged.
     */
    public void select(int position) {
        getItem(position).setIsSelected(!getItem(position).isSelected());
    }

    public ArrayList<WorkerType> getSelected() {
        ArrayList<WorkerType> selected = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isSelected()) {
                selected.add(getItem(i));
            }
        }
        return selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Replaces the text the default row would show with the type's name.
        view.setText(getItem(position).getCatname());
        view.setBackgroundResource(getItem(position).isSelected() ? R.color.common_title : R.color.white);
        return view;
    }
}
