package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;

/**
 * Shows a ZuojiaView centred horizontally with a caption below it. The caption starts invisible
 * and appears when the animation ends.
 */
public class ZuojiaAnimationView extends RelativeLayout {
	private Context context;
	private AssetManager assets;
	private Resources resources;

	private ZuojiaView zuojiaView;
	private TextView textView;

	private boolean animating;
	private Handler handler;

	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation arg0) {
			
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			// Once the animation ends, the caption is shown and the whole view is hidden 3 s later
			// through message 291.
			animating = false;

			textView.setVisibility(View.VISIBLE);
			handler.sendEmptyMessageDelayed(291, 3000L);
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
			
		}
	};

	public ZuojiaAnimationView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		initView(context);

		// A Handler built without a Looper binds to the constructing thread's Looper, so this view
		// has to be created on a thread that has one.
		this.handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Messages arriving while an animation runs are dropped, so a hide queued by an
				// earlier run cannot hide a run in progress.
				if(animating) {
					return;
				}

				switch(msg.what) {
					case 291:
						setVisibility(View.GONE);
						break;

					default:
						break;
				}
			}
		};
	}

	private void initView(Context context) {
		this.context = context;
		this.assets = YzApplication.context.getAssets();
		this.resources = context.getResources();

		this.zuojiaView = new ZuojiaView(context);
		// Ids are set so the caption can be placed BELOW the image with a RelativeLayout rule.
		this.zuojiaView.setId(R.id.image_view);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(this.zuojiaView, imageParams);

		this.textView = new TextView(context);
		this.textView.setId(R.id.text_view);
		this.textView.setTextSize(12f);
		this.textView.setTextColor(Color.WHITE);

		final int padding = resources.getDimensionPixelSize(R.dimen.padding_smallest);
		this.textView.setPadding(padding, padding, padding, padding);
		this.textView.setBackgroundResource(R.drawable.shape_group_name_bg);
		this.textView.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.BELOW, this.zuojiaView.getId());
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(this.textView, textParams);
	}
}
