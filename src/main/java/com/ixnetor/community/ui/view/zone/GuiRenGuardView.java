/*
 * Shows a guard badge made of a level-driven background, a crown image loaded from a URL and a hat
 * image. The layout is inflated and its three children are looked up once in the constructor, so
 * every setter relies on that lookup having run. The hat flag passed to the constructor is applied
 * right after inflation, and setHatVisiable can change it later.
 */
package com.ixnetor.community.ui.view.zone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.ui.view.RichBgWithIconView;
import com.ixnetor.community.ui.view.YzImageView;

/**
 * 个人中心页在他人页面显示的贵人守护Icon
 */

public class GuiRenGuardView extends RelativeLayout {
	private RichBgWithIconView richBgView;
	private YzImageView hatIcon, crownIcon;
	/**
	 * Read only by initViews; setHatVisiable works from its own argument and does not update this
	 * field.
	 */
	private boolean showHat = false;

	public GuiRenGuardView(Context context, AttributeSet attrs, boolean hatVisiable) {
		super(context, attrs);
		this.showHat = hatVisiable;
		// Must run after showHat is assigned, because initViews reads it to set the hat's first
		// visibility.
		initViews();
	}

	public GuiRenGuardView(Context context, boolean hatVisiable) {
		this(context, null, hatVisiable);
	}

	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.zone_guiren_guard_layout_view, this, true);
		richBgView = (RichBgWithIconView) view.findViewById(R.id.rich_bg_with_icon);
		crownIcon = (YzImageView) view.findViewById(R.id.king_crown_iv);
		hatIcon = (YzImageView) view.findViewById(R.id.guiren_hat);

		if (showHat) {
			hatIcon.setVisibility(VISIBLE);
		} else {
			hatIcon.setVisibility(GONE);
		}

	}

	/**
	 * Uses GONE rather than INVISIBLE, so a hidden hat gives up its space in the RelativeLayout.
	 */
	public void setHatVisiable(boolean showHat) {
		if (showHat) {
			hatIcon.setVisibility(VISIBLE);
		} else {
			hatIcon.setVisibility(GONE);
		}
	}

	/**
	 * The background view picks both its background and its level icon from this one level number.
	 */
	public void setRichBgWithIconViewAttr(int level) {
		richBgView.setFaceBgAndLevelIconByLevel(level);
	}

	/**
	 * 加载皇冠图标
	 *
	 * @param crownIconUrl
	 */
	public void loadCrownIcon(String crownIconUrl) {
		// The URL goes through resolvePicUrl before loading, and the circle mipmap is passed as
		// the placeholder.
		AsyncImageLoader.loadSmallImage(UiUtils.resolvePicUrl(crownIconUrl), crownIcon,
				R.mipmap.default_place_holder_circel);
	}
}
