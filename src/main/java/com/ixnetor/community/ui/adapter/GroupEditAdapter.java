/*
 * Binds each string of a group-edit grid to the iv_head image view and loads it as an image source
 * through AsyncImageLoader.loadSmallImage.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;

import com.ixnetor.community.R;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.ui.view.YzImageView;

public class GroupEditAdapter extends BaseListAdapter2<String> {
    private int mode;

    public GroupEditAdapter(Context context, int layoutId, int mode) {
        super(context, layoutId);
        this.mode = mode;
    }

    @Override
    protected void bindItem(BaseListAdapter2<String>.ViewHolder holder, String item, int position) {
        // In mode 1 the strings "+" and "-" are placeholders that show the add-member and
        // remove-member icons instead of loading an image; in any other mode every string is
        // loaded. Mode 1 needs non-null items, since equals is called on each one.
        if (mode == 1) {
            if (item.equals("+")) {
                YzImageView head = (YzImageView) holder.findView(R.id.iv_head);
                head.setImageResource(R.mipmap.icon_group_member_add);
            } else if (item.equals("-")) {
                ((YzImageView) holder.findView(R.id.iv_head)).setImageResource(R.mipmap.icon_group_member_remove);
            } else {
                AsyncImageLoader.loadSmallImage(item, (YzImageView) holder.findView(R.id.iv_head), 0);
            }
        } else {
            AsyncImageLoader.loadSmallImage(item, (YzImageView) holder.findView(R.id.iv_head), 0);
        }
    }
}
