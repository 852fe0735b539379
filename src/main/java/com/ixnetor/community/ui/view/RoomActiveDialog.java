package com.ixnetor.community.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * 房间活动红包: when the room's activity is complete, its red packet (bag id = complete) can be
 * grabbed in this dialog, which hosts a RoomHongbaoView.
 */
public class RoomActiveDialog extends Dialog {
	private final RoomHongbaoView hongbaoView;
	private boolean closeEnabled = true;

	public RoomActiveDialog(Context context, String title, int complete, int roomId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		hongbaoView = new RoomHongbaoView(context);
		hongbaoView.setHongbaoIds(complete, roomId);
		hongbaoView.setViewToHongbaoCanOpen(title);
		hongbaoView.setOnCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (closeEnabled) {
					dismiss();
				}
			}
		});
		setContentView(hongbaoView);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	/**
	 * With the close button off, only the back key closes the dialog.
	 */
	public void setCloseEnabled(boolean closeEnabled) {
		this.closeEnabled = closeEnabled;
	}

	public void release() {
		if (isShowing()) {
			dismiss();
		}
	}
}
