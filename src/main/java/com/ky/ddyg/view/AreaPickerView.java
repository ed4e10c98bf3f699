/*
 * Builds a two-column area picker, with provinces on the left and the chosen province's cities on
 * the right, and posts the chosen Area to the handler with arg1 1. The first picker built parses
 * the province list from a bundled JSON asset into an application-wide cache, and later pickers
 * reuse it. The left adapter is fixed at construction, while the right one is rebuilt on every
 * province click. setType chooses which message code is sent.
 */
package com.ky.ddyg.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.fragment.Constants;
import com.ky.ddyg.model.Area;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Area dropdown: provinces on the left, the chosen province's cities on the right. A choice is
 * posted to the handler as Constants.SELECTED_1 (SELECTED_3 for type 2, an origin) with arg1 1 and
 * the Area. The areas are read once from assets/json/area.json into LocalApplication.areas.
 */
public class AreaPickerView implements AdapterView.OnItemClickListener {

    private final LinearLayout view;
    private final ListView left;
    private final ListView right;
    private final List<Area> provinces = new ArrayList<>();
    private final List<Area> cities = new ArrayList<>();
    private Handler handler;
    private int type;

    public AreaPickerView(Context context) {
        LocalApplication app = LocalApplication.getInstance();
        if (app.areas == null) {
            try (InputStream in = context.getAssets().open("json/area.json")) {
                app.areas = JSON.parseArray(new String(in.readAllBytes(), "UTF-8"), Area.class);
            } catch (IOException e) {
                // A missing or unreadable asset caches an empty list, so this picker and later
                // ones show only the leading entry and do not retry.
                app.areas = new ArrayList<>();
            }
        }
        // The first entry comes from Area.getAll(); picking it at position 0 sends it without
        // opening any cities.
        provinces.add(new Area().getAll());
        provinces.addAll(app.areas);
        view = new LinearLayout(context);
        view.setBackgroundColor(0xFFFFFFFF);
        left = list(context, provinces);
        right = list(context, cities);
    }

    private ListView list(Context context, List<Area> areas) {
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names(areas)));
        list.setOnItemClickListener(this);
        view.addView(list, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return list;
    }

    private static List<String> names(List<Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area a : areas) {
            names.add(a.getAreaname());
        }
        return names;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (parent == left && position > 0) {
            Area province = provinces.get(position);
            cities.clear();
            // A copy of the province heads the city column, so right position 0 picks the whole
            // province.
            cities.add(new Area(province.getAreaid(), province.getAreaname()));
            if (province.getChild() != null) {
                cities.addAll(province.getChild());
            }
            right.setAdapter(new ArrayAdapter<>(parent.getContext(), android.R.layout.simple_list_item_1, names(cities)));
        } else {
            Area area = parent == left ? provinces.get(0) : cities.get(position);
            // Type 2 sends SELECTED_3; any other type, including the default 0, sends SELECTED_1.
            handler.obtainMessage(type == 2 ? Constants.SELECTED_3 : Constants.SELECTED_1, 1, 0, area).sendToTarget();
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** 2: the area is an origin. */
    public void setType(int type) {
        this.type = type;
    }

    public View getView() {
        return view;
    }
}
