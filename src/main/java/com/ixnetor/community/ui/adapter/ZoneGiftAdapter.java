/*
 * Shows the gifts a user has received in a grid. Each cell shows the gift image, its name and a
 * count prefixed with "x". A holder cached in the view's tag lets recycled cells skip the view
 * lookups and only rebind the gift.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.zone.ZoneReceiveGiftEntity;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.view.YzImageView;

import java.util.List;

/**
 * 空间收到礼物列表适配器
 *
 */
public class ZoneGiftAdapter extends BaseAdapter {
    private Context context;
    private List<ZoneReceiveGiftEntity> gifts;
    
    public ZoneGiftAdapter(Context context, List<ZoneReceiveGiftEntity> gifts) {
        this.context = context;
        // The caller's list is kept as is, and a null list makes the grid empty.
        this.gifts = gifts;
    }
    
    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
    }
    
    @Override
    public Object getItem(int position) {
        // A null list returns null, but a position outside a non-null list is passed straight to
        // List.get.
        return gifts == null ? null : gifts.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GiftViewHolder holder = null;
        if (view == null) {
            holder = new GiftViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.zone_receive_gift_grid_adapter, null, false);
            holder.giftImage = (YzImageView) view.findViewById(R.id.zone_gift_image_view);
            holder.giftNameView = (TextView) view.findViewById(R.id.zone_gift_name);
            holder.giftCountView = (TextView) view.findViewById(R.id.zone_gift_count);
            view.setTag(holder);
        } else {
            // Recycled cells reuse their holder, so bind must reset every field it shows.
            holder = (GiftViewHolder) view.getTag();
        }
        holder.bind(gifts.get(i));
        return view;
    }
    
    public class GiftViewHolder {
        public YzImageView giftImage;
        public TextView giftNameView;
        public TextView giftCountView;
        
        public void bind(ZoneReceiveGiftEntity gift) {
            // A null entry is skipped, so the cell keeps whatever it last showed.
            if (gift != null) {
                ImageLoadHelper.displayImage(giftImage, gift.getmGifturl());
                giftNameView.setText(gift.getmGiftName());
                // The count is prefixed with "x", so a count of 3 shows as "x3".
                giftCountView.setText("x" + gift.getmGiftCount());
            }
        }
    }
}
