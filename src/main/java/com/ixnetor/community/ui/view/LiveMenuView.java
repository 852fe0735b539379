package com.ixnetor.community.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;

/**
 * 主播菜单 (popup of the camera button): switch camera, beauty on/off, flash on/off, filter. The
 * overlay listens to the four items; setState shows what the flash and beauty switches would do.
 */
public class LiveMenuView extends LinearLayout {
	private final TextView beautyView;
	private final TextView flashView;

	public LiveMenuView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_live_menu, this, true);
		beautyView = (TextView) findViewById(R.id.tv_beauty_on_off);
		flashView = (TextView) findViewById(R.id.tv_flash_on_off);
	}

	public void setState(boolean flashOn, boolean beautyOn) {
		flashView.setText(flashOn ? R.string.live_menu_flash_off : R.string.live_menu_flash_on);
		beautyView.setText(beautyOn ? R.string.live_menu_beauty_off : R.string.live_menu_beauty_on);
	}
}
