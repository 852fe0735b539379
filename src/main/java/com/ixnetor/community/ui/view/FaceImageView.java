/*
 * An image view that reads a face-type attribute from XML and, for type 1, forces its layout size
 * to 60 dp square on every measure pass. Other types leave the layout params unchanged.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ixnetor.community.R;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.Logger;

public class FaceImageView extends YzImageView
{
	private int faceType;


	/**
	 * This constructor reads no attributes, so faceType stays 0 and takes the default branch in
	 * onMeasure.
	 */
	public FaceImageView(Context context)
	{
		super(context);
	}

	public FaceImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// 读取自定义属性
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs)
	{
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.FaceImageView);
		 // The value is -1 when the attribute is not set.
		 faceType = a.getInt(R.styleable.FaceImageView_fiv0FaceType, -1);
		a.recycle();
	}


	@Override
	public void setImageURI(Uri uri)
	{
		super.setImageURI(uri);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		if (layoutParams == null)
		{
			Logger.logDebug("layoutParams == null");
			return;
		}
		// Only type 1 changes the size; the value -1 for an unset attribute and every other value
		// keep the params from the layout.
		switch (faceType)
		{
			case 1:
				// The params are changed before super.onMeasure, so the new size takes part in the
				// current measure pass.
				layoutParams.height = DensityUtil2.dp2px(getContext(), 60.0F);
				layoutParams.width = DensityUtil2.dp2px(getContext(), 60.0F);
				break;
			default:
				break;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setSex(int sex)
	{
	}
}
