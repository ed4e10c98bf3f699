/*
 * An ArrayAdapter over the caller's label list that shows each label as a plain one-line row.
 */
package com.ky.ddyg.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The labels of a one-level filter dropdown.
 */
public class FilterOptions extends ArrayAdapter<String> {

    public FilterOptions(Context context, List<String> labels) {
        super(context, android.R.layout.simple_list_item_1, labels);
    }

    /**
     * Same result as getItem: the label at that index.
     */
    public String getLabel(int position) {
        return getItem(position);
    }
}
