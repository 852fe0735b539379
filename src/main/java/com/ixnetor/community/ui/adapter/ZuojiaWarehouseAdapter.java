/*
 * Lists ZuojiaBean entries with name, price, acquisition way and icon, marking the equipped one
 * with a select icon. Tapping an entry that is not equipped shows an animated progress icon and
 * sends a request with the entry's mid. On a response with data every entry is set to common, the
 * tapped one to equipped, all rows are redrawn and a ZuojiaEvent is posted on the default
 * EventBus. The loading flag allows only one request at a time across the whole list.
 */
package com.ixnetor.community.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.ZuojiaBean;
import com.ixnetor.community.entity.eventbus.ZuojiaEvent;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ZuojiaWarehouseAdapter extends RecyclerView.Adapter<ZuojiaWarehouseAdapter.ZuojiaViewHolder> {
    /**
     * Holds the caller's list itself, so selectEntity changes the status of the caller's elements.
     */
    List<ZuojiaBean.ListEntity> items = new ArrayList<>();

    public ZuojiaWarehouseAdapter(List<ZuojiaBean.ListEntity> items) {
        this.items = items;
    }

    @Override
    public ZuojiaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_zuojia_warehouse_item, parent, false);
        return new ZuojiaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ZuojiaViewHolder holder, int position) {
        // Rows with a null entry are left as they are, keeping whatever a recycled holder last
        // showed.
        if (holder.itemView == null || items.get(position) == null) {
            return;
        }
        final ZuojiaBean.ListEntity entity = items.get(position);
        holder.nameView.setText(entity.mname);
        holder.priceView.setText(entity.getPrice());
        holder.wayView.setText(entity.gettype);
        holder.selectView.setVisibility(entity.status == ZuojiaBean.STATE_EQUIP ? View.VISIBLE : View.INVISIBLE);
        // Hidden on every bind so a recycled holder does not keep a progress icon shown.
        holder.progressView.setVisibility(View.INVISIBLE);

        AsyncImageLoader.loadImage(UiUtils.resolvePicUrl(entity.resource), holder.icon, -1, -1, R.mipmap.icon_car_place_holder);
        // The click handler captures the bound entity and this holder's progress view, not the
        // position.
        final YzImageView progress = holder.progressView;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSelect(entity, progress);
            }
        });
    }

    /**
     * Shared by every row; set before a request goes out and cleared only in mainThreadOnFinish.
     */
    private boolean loading;

    // Ignored when the entry is already selected or a request is still pending
    private void requestSelect(final ZuojiaBean.ListEntity entity, final YzImageView progress) {
        if (entity.status == ZuojiaBean.STATE_EQUIP || loading) {
            return;
        }
        // The animation starts before the request; mainThreadOnFinish stops it, hides the icon and
        // clears the flag.
        final AnimationDrawable drawable = startAnimation(progress);
        loading = true;
        ApiRequests.getMessage(new MainThreadCallback<ServerResult>() {
            @Override
            public void mainThreadOnSuccess(ServerResult result) {
                // Only a response carrying data changes the selection; any other response shows
                // its detail as a toast.
                if (result.httpRequestHasData()) {
                    selectEntity(entity);
                } else {
                    result.toastDetail();
                }
            }

            @Override
            public void mainThreadOnFail() {
                ToastUtils.showNetworkError();
            }

            @Override
            public void mainThreadOnFinish() {
                stopAndHide(drawable, progress);
                loading = false;
            }
        }, entity.mid+"");
    }

    /**
     * Accepts a null drawable, which startAnimation returns when the progress view has none.
     */
    private void stopAndHide(AnimationDrawable drawable, YzImageView progress) {
        if (drawable != null && drawable.isRunning()) {
            drawable.stop();
        }
        progress.setVisibility(View.INVISIBLE);
    }

    @Nullable
    private AnimationDrawable startAnimation(YzImageView progress) {
        progress.setVisibility(View.VISIBLE);
        // The cast expects the progress view's drawable to be an AnimationDrawable; with no
        // drawable, only the visibility changes.
        final AnimationDrawable drawable = (AnimationDrawable) progress.getDrawable();
        if (drawable != null) {
            drawable.start();
        }
        return drawable;
    }

    /**
     * Leaves exactly one entry equipped: all are reset to common, then the chosen one is set, so
     * equipping the third of three gives common, common, equip. notifyDataSetChanged redraws every
     * row so the old select icon disappears, then the event is posted with the value 2 and the
     * entity.
     */
    private void selectEntity(ZuojiaBean.ListEntity entity) {
        for (ZuojiaBean.ListEntity entity1 : items) {
            entity1.status = ZuojiaBean.STATE_COMMON;
        }
        entity.status = ZuojiaBean.STATE_EQUIP;
        notifyDataSetChanged();
        EventBus.getDefault().post(new ZuojiaEvent(2, entity));
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which the constructor would accept.
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    static class ZuojiaViewHolder extends RecyclerView.ViewHolder {
        YzImageView icon, selectView, progressView;
        YzTextView nameView, priceView, wayView;

        ZuojiaViewHolder(View itemView) {
            super(itemView);
            icon = (YzImageView) itemView.findViewById(R.id.yiv_motoring_icon);
            selectView = (YzImageView) itemView.findViewById(R.id.yiv_select);
            progressView = (YzImageView) itemView.findViewById(R.id.yiv_progress);
            nameView = (YzTextView) itemView.findViewById(R.id.ytv_motoring_name);
            priceView = (YzTextView) itemView.findViewById(R.id.ytv_price);
            wayView = (YzTextView) itemView.findViewById(R.id.ytv_get_way);
        }
    }


}
