/*
 * Fills a grid or list with the gifts in a user's space warehouse, showing each gift's icon, name
 * and remaining count from an inflated row whose holder is kept as the view tag. The adapter is
 * declared generic, but getView casts every item to GiftSellListBean.DataEntity, so the list
 * passed in must hold only that type.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.zone.GiftSellListBean;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.util.UiUtils;

import java.util.List;

/**
 * 用户空间礼物仓库Adapter
 */
public class GiftWarehouseAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> items;

    public GiftWarehouseAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows.
        return items != null && items.size() != 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null && items.size() != 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_zone_gift_sell_warehouse, null);
            viewHolder = new GiftViewHolder();
            viewHolder.icon = (YzImageView) convertView.findViewById(R.id.yiv_gift_sell_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_gift_sell_warehouse_name);
            viewHolder.restNum = (TextView) convertView.findViewById(R.id.tv_gift_sell_warehouse_rest_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GiftViewHolder) convertView.getTag();
        }
        GiftSellListBean.DataEntity item = (GiftSellListBean.DataEntity) items.get(position);
        ImageLoadHelper.displayImage(viewHolder.icon, UiUtils.resolvePicUrl(item.getResource()));
        viewHolder.name.setText(item.getGiftName());
        // Appending an empty string makes the argument text, so the count is displayed rather than
        // taken as a string resource id should getTotal return an int.
        viewHolder.restNum.setText(item.getTotal() + "");
        return convertView;
    }

    class GiftViewHolder {
        YzImageView icon;
        TextView name;
        TextView restNum;
    }
}
