/*
 * Shows areas as a choice list in which a click leaves only the clicked entry selected. The
 * selection lives in each entity's Selected flag. A click clears every flag, sets its own, records
 * the entry's pid and province for the two getters and redraws all rows. Each bind then shows or
 * hides the check mark from the flag.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.ranklist.RankListAreaBean;

import java.util.ArrayList;
import java.util.List;

public class RankAreaChooseAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this list with the caller's, which may be null; getItemCount turns
     * null into zero rows.
     */
    private List<RankListAreaBean.RankListEntity> items = new ArrayList<>();
    private Context context;
    /**
     * Set only by a click; before any click the pid getter returns 0 and the province getter
     * returns null.
     */
    private int selectedPid;
    private String selectedProvince;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always returns an AreaViewHolder.
        bindHolder((AreaViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RankAreaChooseAdapter(Context context, List<RankListAreaBean.RankListEntity> items) {
        this.context = context;
        this.items = items;
    }

    public AreaViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_rank_list_area_choose_item, parent, false);
        return new AreaViewHolder(itemView);
    }

    public void bindHolder(final AreaViewHolder holder, int position) {
        final RankListAreaBean.RankListEntity entity = items.get(position);
        // Looked up on every bind, since the holder stores no child views.
        ImageView ivSelected = (ImageView) holder.itemView.findViewById(R.id.iv_select);

        ivSelected.setVisibility(entity.Selected ? View.VISIBLE : View.INVISIBLE);

        // The listener captures this row's entity, so rebinding replaces it with the new row's.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (RankListAreaBean.RankListEntity listEntity : items) {
                    listEntity.Selected = false;
                }
                entity.Selected = true;
                selectedPid = entity.pid;
                selectedProvince = entity.province;
                // A full refresh is needed so every row rebinds and the previously selected row
                // hides its check mark.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public int getSelectedPid() {
        return selectedPid;
    }

    public String getSelectedProvince() {
        return selectedProvince;
    }

    static class AreaViewHolder extends RecyclerView.ViewHolder {

        public AreaViewHolder(View itemView) {
            super(itemView);
        }
    }
}
