/*
 * Wraps a drawable as an image span whose bottom lines up with the bottom of the text line.
 */
package com.ixnetor.community.ui.view.gifspantextview;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 文字中的表情图片(gif),和文字底部对齐
 */
public class AnimatedGifSpan extends ImageSpan {

	public AnimatedGifSpan(Drawable drawable) {
		super(drawable, ALIGN_BOTTOM);
	}
}
