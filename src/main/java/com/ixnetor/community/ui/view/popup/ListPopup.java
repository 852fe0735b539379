/*
 * Builds a popup from an adapter. show asks the adapter for every item view, stacks the views
 * between an optional header and footer, and tags each with its position so onClick can report it
 * to the item listener. The setters only store values, and each show builds the layout and the
 * popup anew from them.
 */
package com.ixnetor.community.ui.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.xm.weidongjian.popuphelper.a_2;

import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ViewEnableUtils;

public class ListPopup implements OnClickListener {
	/**
	 * Passed to setOrientation, where 0 lays items out in a row and 1 in a column.
	 */
	private int columns = 1;
	private Context context;
	private BaseAdapter adapter;
	private OnItemClickListener itemClickListener;
	private boolean focusable;
	private boolean cancelable = true;
	private Drawable background;
	private PopupWindow.OnDismissListener dismissListener;
	private LinearLayout rootLayout;
	private LinearLayout listContainer;
	private View headerView;
	private a_2 popupWindow;
	private View footerView;

	public ListPopup(Context context, int columns) {
		this.context = context;
		this.columns = columns;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		try {
			// The tag is the position set in show; a view without a tag fails the unboxing with a
			// NullPointerException, which is only logged.
			int tag = (int) v.getTag();
			if (itemClickListener != null) {
				// No AdapterView exists, so the parent is null and the position doubles as the id.
				itemClickListener.onItemClick(null, v, tag, tag);
			}
		} catch (NullPointerException e) {
			Logger.logInfo("tag转换为int 错误");
		}
	}

	public void setBackgroundColor(int color) {
		this.background = new ColorDrawable(color);
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	/**
	 * With false, a touch outside the popup does not close it.
	 */
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setHeaderView(View header) {
		this.headerView = header;
	}

	public void show() {
		if (adapter != null) {
			// Clears the old root so the header and footer are free to join the new one.
			if (rootLayout != null)
				rootLayout.removeAllViews();
			rootLayout = new LinearLayout(context);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			if (headerView != null) {
				rootLayout.addView(headerView);
			}
			listContainer = new LinearLayout(context);
			listContainer.setOrientation(columns);
			listContainer.setGravity(Gravity.CENTER_HORIZONTAL);
			ViewEnableUtils.setBackground(rootLayout, background);
			for (int i = 0; i < adapter.getCount(); i++) {
				// No convertView is passed, so each show asks for fresh item views.
				View view = adapter.getView(i, null, listContainer);
				view.setClickable(true);
				view.setTag(i);
				view.setOnClickListener(this);
				listContainer.addView(view);
			}
			rootLayout.addView(listContainer);
			if (footerView != null) {
				rootLayout.addView(footerView);
			}
			popupWindow = new a_2(context, rootLayout);
			 popupWindow.a(focusable);
			 // Follows cancelable, so false lets a touch outside leave the popup open.
			 popupWindow.setOutsideTouchable(cancelable);
			 if(dismissListener != null){
				 popupWindow.a(dismissListener);
			 }
			popupWindow.a(rootLayout);
		}
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		dismissListener = listener;
	}

	public void dismiss() {
		// Before a show with an adapter, popupWindow is null and this does nothing.
		if (popupWindow != null)
			popupWindow.a();
	}
}
