package com.ixnetor.community.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.view.popup.ListPopup;

/**
 * A dialog showing one layout. The initializer fills its views once the layout is set (on the
 * first show); setText/setImageResource fill a view of the layout by id. Popups registered with
 * the dialog can be found by id (getPopup); they outlive it, as the user card's menu does.
 */
public class LoadingDialog extends Dialog {

	/**
	 * How long a dialog shown with showAutoDismiss(true) stays up.
	 */
	private static final long AUTO_DISMISS_DELAY = 2000;

	public interface DialogInitializer {
		void onInit(LoadingDialog dialog);
	}

	private final int layoutId;
	private DialogInitializer initializer;
	private int width;
	private final SparseArray<ListPopup> popups = new SparseArray<>();

	public LoadingDialog(int layoutId, Context context) {
		this(layoutId, context, R.style.core_dialog);
	}

	public LoadingDialog(int layoutId, Context context, int styleId) {
		super(context, styleId);
		this.layoutId = layoutId;
	}

	public void setInitializer(DialogInitializer initializer) {
		this.initializer = initializer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		if (width > 0) {
			getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (initializer != null) {
			initializer.onInit(this);
		}
	}

	/**
	 * Width of the dialog window in pixels.
	 */
	public void setWidth(int width) {
		this.width = width;
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setText(int viewId, CharSequence text) {
		TextView textView = (TextView) findViewById(viewId);
		if (textView != null) {
			textView.setText(text);
		}
	}

	/**
	 * Sets the text and its size in sp; a size of 0 keeps the layout's size.
	 */
	public void setText(int viewId, CharSequence text, int textSize) {
		TextView textView = (TextView) findViewById(viewId);
		if (textView != null) {
			textView.setText(text);
			if (textSize != 0) {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			}
		}
	}

	public void setImageResource(int viewId, int resId) {
		ImageView imageView = (ImageView) findViewById(viewId);
		if (imageView != null) {
			imageView.setImageResource(resId);
		}
	}

	/**
	 * Shows the dialog; with autoDismiss it closes itself after AUTO_DISMISS_DELAY ms.
	 */
	public void showAutoDismiss(boolean autoDismiss) {
		show();
		if (autoDismiss) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isShowing()) {
						dismiss();
					}
				}
			}, AUTO_DISMISS_DELAY);
		}
	}

	public void registerPopup(int id, ListPopup popup) {
		popups.put(id, popup);
	}

	public ListPopup getPopup(int id) {
		return popups.get(id);
	}
}
