/*
 * Shows each Guide as an image row drawn from its resource id.
 */
package com.ky.ddyg.my.guide.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ky.ddyg.my.guide.model.Guide;

import java.util.List;

/**
 * The pictures of one guide topic, one a row.
 */
public class GuideAdapter extends ArrayAdapter<Guide> {

    public GuideAdapter(Context context, List<Guide> guides) {
        // Resource id 0 is fine here because getView builds its own ImageView.
        super(context, 0, guides);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
        // Adjusting the view bounds lets the row height follow the picture's aspect ratio.
        view.setAdjustViewBounds(true);
        view.setImageResource(getItem(position).getResImg());
        return view;
    }
}
