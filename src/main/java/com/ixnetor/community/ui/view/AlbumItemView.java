/*
 * Shows one album row: a thumbnail, a name and a photo count, inflated in the constructor.
 * bindAlbum fills all three from an AlbumEntity and loads its most recent image path as a local
 * file.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.AlbumEntity;
import com.ixnetor.community.helper.ImageLoadHelper;

public class AlbumItemView extends LinearLayout {
	private TextView nameText;
	private TextView countText;
	private YzImageView  albumImage;

	/**
	 * defStyleAttr is dropped: this delegates to the two-argument constructor, so the style
	 * argument has no effect.
	 */
	public AlbumItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs);
	}

	public AlbumItemView(Context context) {
		this(context, null);
	}

	public AlbumItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.album_item_view, this, true);

		albumImage = (YzImageView) findViewById(R.id.iv_album);

		this.nameText = (TextView) findViewById(R.id.tv_name_la);
		this.countText = (TextView) findViewById(R.id.tv_count);
	}

	public void setAlbumImage(String localUrl) {
		ImageLoadHelper.displayImage(albumImage,"file://"+localUrl);
	}

	public void bindAlbum(AlbumEntity album) {
		setAlbumImage(album.getRecent());
		setName(album.getName());
		setCount(album.getCount());
	}

	public void setName(CharSequence text) {
		nameText.setText(text);
	}

	public void setCount(int count) {
		// The count goes into the hint, not the text, so it shows only while the text is empty.
		// The number is followed by the R.string.zhang string.
		this.countText.setHint(count + getContext().getString(R.string.zhang));
	  
	}
}
