package com.ixnetor.community.ui.adapter;

import com.bumptech.glide.d.d.d.b_2;
import com.bumptech.glide.g.a.c_2;
import com.bumptech.glide.g.b.g;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifTarget extends g<b_2>
{

	private GifImageView	imageView;

	private String			path;

	private boolean			autoPlay;

	public GifTarget(GifImageView imageView, String path)
	{
		this(imageView, path, true);
	}

	public GifTarget(GifImageView imageView, String path, boolean play)
	{
		this.imageView = imageView;
		this.path = path;
		autoPlay = play;
		imageView.setTag(path);
	}

	@Override
	public void a(b_2 resource, c_2<? super b_2> glideAnimation)
	{
		if (imageView.getTag() != null && imageView.getTag().equals(path))
		{
			if (resource != null && resource.d() != null)
			{
				try
				{
					GifDrawable gif = new GifDrawable(resource.d());
					imageView.setImageDrawable(gif);
					if (!autoPlay)
					{
						gif.stop();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

}
