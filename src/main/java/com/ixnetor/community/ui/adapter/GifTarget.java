/*
 * Receives a GIF decoded by Glide, rebuilds it as a droidsonroids GifDrawable from the raw bytes
 * and shows it in a GifImageView, optionally stopped. The path tag set in the constructor lets
 * onResourceReady ignore results for a view that has since been given another path.
 */
package com.ixnetor.community.ui.adapter;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifTarget extends SimpleTarget<com.bumptech.glide.load.resource.gif.GifDrawable>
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
	public void onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, GlideAnimation<? super com.bumptech.glide.load.resource.gif.GifDrawable> glideAnimation)
	{
		// A newer GifTarget for the same view replaces the tag, so this stale result is dropped.
		if (imageView.getTag() != null && imageView.getTag().equals(path))
		{
			if (resource != null && resource.getData() != null)
			{
				try
				{
					GifDrawable gif = new GifDrawable(resource.getData());
					imageView.setImageDrawable(gif);
					if (!autoPlay)
					{
						gif.stop();
					}
				}
				catch (IOException e)
				{
					// On a decoding failure the view keeps whatever it showed before.
					e.printStackTrace();
				}
			}
		}
	}

}
