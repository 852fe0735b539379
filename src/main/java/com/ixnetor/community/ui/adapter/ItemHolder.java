package com.ixnetor.community.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.ui.view.FaceImageView;

/**
 * 列表行的视图持有者: 好友申请行的固定视图,或按id缓存的任意子视图
 */
public class ItemHolder {
	public FaceImageView face;
	public TextView nickname;
	public TextView actionButton;
	public TextView subtitle;
	public ProgressBar progressBar;
	public RelativeLayout contentLayout;
	public FrameLayout dividerLayout;
	public TextView dividerCount;

	private View root;
	private final SparseArray<View> views = new SparseArray<>();

	public ItemHolder() {
	}

	public ItemHolder(View root) {
		this.root = root;
	}

	/**
	 * 行内id对应的视图(查找一次后缓存)
	 */
	public View getView(int id) {
		View view = views.get(id);
		if (view == null && root != null) {
			view = root.findViewById(id);
			views.put(id, view);
		}
		return view;
	}
}
