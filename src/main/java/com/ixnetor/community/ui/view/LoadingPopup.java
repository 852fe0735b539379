/*
 * While loading, swaps a target view out of its parent for a FrameLayout that holds the emptied
 * target plus a spinning image, and on dismiss puts the target back with its text or image.
 * startLoading stores parent, index, container, text and savedImage, and onDismiss reads them, so
 * startLoading must run first.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.community.R;

public class LoadingPopup extends BaseLoadingDialog {

	private Drawable savedImage;

	public LoadingPopup(Context context) {
		super(context);
	}

	@Override
	protected void startLoading() {
		setCancelable(false);
		// Pins the current pixel size so that emptying the text or image later does not shrink the
		// slot.
		targetView.getLayoutParams().height = targetView.getHeight();
		targetView.getLayoutParams().width = targetView.getWidth();
		// 替换view
		if (targetView instanceof TextView) {
			text = ((TextView) targetView).getText().toString();
		}
		parent = (ViewGroup) targetView.getParent();
		index = parent.indexOfChild(targetView);
		// A view can have only one parent, so the target must leave its parent before it goes into
		// the container.
		parent.removeView(targetView);

		container = new FrameLayout(getContext());

		// The container takes the target's params and its index, so it sits in the target's
		// slot.
		container.setLayoutParams(targetView.getLayoutParams());
		targetView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		parent.addView(container, index);

		container.addView(targetView);

		if (targetView instanceof TextView) {
			((TextView) targetView).setText("");
		} else if (targetView instanceof ImageView) {
			// Kept so onDismiss can restore the image that is cleared next.
			savedImage = ((ImageView) targetView).getDrawable();
			((ImageView) targetView).setImageResource(0);
		}

		ImageView pb = new ImageView(getContext());
		container.addView(pb);
		FrameLayout.LayoutParams pbParams = (FrameLayout.LayoutParams) pb.getLayoutParams();
		pbParams.gravity = Gravity.CENTER;
		// The spinner's side is the target's height divided by 2.5, so a 100 px target gets a 40
		// px spinner.
		pbParams.width = (int) (targetView.getHeight() / 2.5);
		pbParams.height = (int) (targetView.getHeight() / 2.5);
		pb.setImageResource(R.drawable.button_load_white);
		AnimationDrawable animationDrawable = (AnimationDrawable) pb.getDrawable();
		animationDrawable.start();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		parent.removeView(container);
		container.removeView(targetView);
		targetView.setLayoutParams(originalParams);
		// Detaches the target from any parent it may still have, because addView below fails for a
		// view that already has one.
		ViewParent viewParent = targetView.getParent();
		if(viewParent != null)
			((ViewGroup)viewParent).removeView(targetView);
		parent.addView(targetView, index);
		if (targetView instanceof TextView) {
			((TextView) targetView).setText(text);
		} else if (targetView instanceof ImageView) {
			((ImageView) targetView).setImageDrawable(savedImage);
		}
	}
}
