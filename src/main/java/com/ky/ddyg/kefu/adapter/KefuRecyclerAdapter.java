/*
 * RecyclerView version of the contact list. Each holder looks up its label and value views once,
 * and binding only sets their text from the contact at that position.
 */
package com.ky.ddyg.kefu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ky.ddyg.kefu.model.Kefu;
import com.ky.gdd.R;

import java.util.List;

/**
 * 客服联系方式列表（RecyclerView）
 */
public class KefuRecyclerAdapter extends RecyclerView.Adapter<KefuRecyclerAdapter.ViewHolder> {
    private final List<Kefu> kefuList;

    public KefuRecyclerAdapter(List<Kefu> kefuList) {
        this.kefuList = kefuList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kefu_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.labelText.setText(kefuList.get(position).getLabel());
        holder.valueText.setText(kefuList.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        // Read live from the caller's list on each call.
        return kefuList.size();
    }

    /**
     * Caches the two text views so binding skips findViewById; the row layout must contain
     * tv_kefu_label and tv_kefu_value.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView labelText;
        final TextView valueText;

        ViewHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.tv_kefu_label);
            valueText = (TextView) itemView.findViewById(R.id.tv_kefu_value);
        }
    }
}
