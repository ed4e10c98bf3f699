/*
 * Builds a two-column picker of worker types, with the top-level kinds on the left and the chosen
 * kind's child types on the right, and posts the chosen WorkerType to the handler set by
 * setHandler. The kinds come from the application-wide cache. When that cache is empty they come
 * from one category request, whose successful reply fills the cache and then the left column. Both
 * columns share one click listener, which tells them apart by the AdapterView it receives.
 * setHandler must be called before any click that sends a choice.
 */
package com.ky.ddyg.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.fragment.Constants;
import com.ky.ddyg.index.model.WorkerType;
import com.ky.ddyg.utils.RequestParamsBuilder;
import com.ky.ddyg.utils.http.HttpRequestHelper;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Type-of-work dropdown: the kinds on the left, the chosen kind's trades on the right. A choice is
 * posted to the handler as Constants.SELECTED_2 with the WorkerType. The types are fetched once
 * (job=category) into LocalApplication.workerTypes.
 */
public class AreaPicker implements AdapterView.OnItemClickListener {

    private final LinearLayout view;
    private final ListView left;
    private final ListView right;
    private final List<WorkerType> kinds = new ArrayList<>();
    private final List<WorkerType> trades = new ArrayList<>();
    private Handler handler;

    public AreaPicker(Context context) {
        view = new LinearLayout(context);
        view.setBackgroundColor(0xFFFFFFFF);
        left = list(context);
        right = list(context);
        if (LocalApplication.getInstance().workerTypes != null) {
            showKinds();
        } else {
            // The Handler is created on the constructing thread's Looper, so the reply is handled
            // there; replies whose arg1 is not callback_success, such as the start notice, are
            // ignored, and the left column then stays empty.
            new HttpRequestHelper(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.arg1 == HttpRequestHelper.callback_success) {
                        LocalApplication.getInstance().workerTypes = JSON.parseObject((String) msg.obj)
                                .getJSONArray("data").toJavaList(WorkerType.class);
                        showKinds();
                    }
                }
            }).sendRequest(RequestParamsBuilder.build(new BasicNameValuePair("m", "job"),
                    new BasicNameValuePair("job", "category"), new BasicNameValuePair("mid", "9")));
        }
    }

    private ListView list(Context context) {
        ListView list = new ListView(context);
        list.setOnItemClickListener(this);
        // Width 0 with weight 1 gives the two columns equal shares of the row.
        view.addView(list, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return list;
    }

    private void showKinds() {
        kinds.clear();
        // The leading 全部 entry with id "0" lets the user pick every kind; clicking it sends it
        // directly instead of opening a right column.
        kinds.add(new WorkerType("0", "全部"));
        kinds.addAll(LocalApplication.getInstance().workerTypes);
        show(left, kinds);
    }

    private static void show(ListView list, List<WorkerType> types) {
        List<String> names = new ArrayList<>();
        for (WorkerType t : types) {
            names.add(t.getCatname());
        }
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (parent == left && position > 0) {
            WorkerType kind = kinds.get(position);
            trades.clear();
            // The right column starts with a copy of the kind itself, so its position 0 selects
            // the whole kind; for example, clicking left position 3 lists kinds[3] and then its
            // children.
            trades.add(new WorkerType(kind.getCatid(), kind.getCatname()));
            if (kind.getChildren() != null) {
                trades.addAll(kind.getChildren());
            }
            show(right, trades);
        } else {
            // Left position 0 sends the 全部 entry; a click on the right sends the trade at that
            // position.
            handler.obtainMessage(Constants.SELECTED_2, parent == left ? kinds.get(0) : trades.get(position)).sendToTarget();
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public View getView() {
        return view;
    }
}
