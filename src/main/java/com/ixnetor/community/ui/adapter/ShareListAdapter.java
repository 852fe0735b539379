/*
 * Binds each ShareBean to a row of the layout given to the constructor: the icon shows the item's
 * resId drawable and the title shows its name.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.share.ShareBean;

public class ShareListAdapter extends BaseListAdapter2<ShareBean> {
	public ShareListAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	protected void bindItem(ViewHolder holder, ShareBean item, int position) {
		ImageView iv_icon = (ImageView) holder.findView(R.id.iv_icon);
		iv_icon.setImageResource(item.resId);

		TextView tv_title = (TextView) holder.findView(R.id.tv_title);
		tv_title.setText(item.name);
	}

}
