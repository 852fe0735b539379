package com.ixnetor.community.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A see-through dialog that blocks the screen while targetView shows a loading state in place.
 * showLoading keeps the target's layout params and shows the dialog, then the subclass's
 * startLoading swaps the view; dismissing gives the target its text back, and the subclass's
 * onDismiss puts it back in its place.
 */
public abstract class BaseLoadingDialog extends Dialog implements DialogInterface.OnDismissListener {

	protected View targetView;
	protected ViewGroup.LayoutParams originalParams;
	protected String text;
	protected ViewGroup parent;
	protected int index;
	protected FrameLayout container;

	public BaseLoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new View(context));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setOnDismissListener(this);
	}

	public void showLoading(View target) {
		targetView = target;
		text = null;
		originalParams = copyOf(target.getLayoutParams());
		show();
		startLoading();
	}

	protected abstract void startLoading();

	@Override
	public void dismiss() {
		super.dismiss();
		if (text != null && targetView instanceof TextView) {
			((TextView) targetView).setText(text);
		}
	}

	/**
	 * A copy of the params of the same class (so margins and weights stay), made with the copy
	 * constructor every LayoutParams class has.
	 */
	private static ViewGroup.LayoutParams copyOf(ViewGroup.LayoutParams params) {
		try {
			return params.getClass().getConstructor(params.getClass()).newInstance(params);
		} catch (Exception e) {
			return params instanceof ViewGroup.MarginLayoutParams
					? new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) params)
					: new ViewGroup.LayoutParams(params);
		}
	}
}
