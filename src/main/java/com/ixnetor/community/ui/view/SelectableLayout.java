/*
 * Radio-like row of children: each child added, from XML or code, gets a click listener that moves
 * the single selection to it or clears it, then reports the result to the listener. selectedView
 * is the one selected child, or null.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 一排按钮,同一时间最多一个被选中;点击已选中的按钮取消选中
 */
public class SelectableLayout extends LinearLayout {

	public interface OnSelectedListener {
		/**
		 * @param isSelectable 点击后v是否处于选中状态
		 */
		void onSelected(View v, boolean isSelectable);
	}

	private OnSelectedListener onSelectedListener;
	private View selectedView;

	public SelectableLayout(Context context) {
		super(context);
	}

	public SelectableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The child's own click listener is replaced here.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Worked out before clearSelection resets selectedView: clicking the selected
				// child gives false and leaves nothing selected, clicking any other gives true.
				boolean select = v != selectedView;
				clearSelection();
				if (select) {
					selectedView = v;
					v.setSelected(true);
				}
				if (onSelectedListener != null) {
					onSelectedListener.onSelected(v, select);
				}
			}
		});
	}

	public void setOnSelectedListener(OnSelectedListener listener) {
		onSelectedListener = listener;
	}

	public void clearSelection() {
		if (selectedView != null) {
			selectedView.setSelected(false);
			selectedView = null;
		}
	}
}
