/*
 * Lists friend sets by name, each with a count of its friends, coloring the selected set's name
 * orange and the rest black; the rest view is hidden in every row.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.yzcontacts.SetFriend;
import com.ixnetor.community.ui.view.CommonDecoratorView;

public class SetFriendAdapter2 extends BaseListAdapter2<SetFriend> {
	/**
	 * Defaults to the first set. The setter does not refresh any rows, so the new color shows only
	 * on rows bound afterwards.
	 */
	private int selectedIndex = 0;

	public SetFriendAdapter2(Context context, int layoutID) {
		super(context, layoutID);
	}

	@Override
	protected void bindItem(ViewHolder holder, SetFriend item, int position) {
		TextView set_name = (TextView) holder.findView(R.id.tv_set_name);
		CommonDecoratorView restView = (CommonDecoratorView) holder.findView(R.id.rest_view);
		CommonDecoratorView count = (CommonDecoratorView) holder.findView(R.id.count_view);
		set_name.setText(item.setBean.setName);
		// Both colors are set explicitly because a reused row may carry the other color.
		if (selectedIndex == position) {
			set_name.setTextColor(getColor(R.color.orange_text_color));
		} else {
			set_name.setTextColor(getColor(R.color.black));
		}
		restView.setVisibility(View.GONE);
		// Shows the number of friends in this set.
		count.setContent("#", String.valueOf(item.friends.size()));
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

}
