/*
 * Supplies a sprite's frame bitmap from an ordered list of paths. It picks the entry at the
 * inherited frameIndex and checks the shared BitmapCache before loading the path with
 * BitmapLoader.
 */
package com.ixnetor.community.surface_animation.base;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixnetor.community.surface_animation.effect.BitmapCache;
import com.ixnetor.community.surface_animation.effect.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageSprite extends Sprite {
	protected List<String> paths = new ArrayList<>();
	
	
	public ImageSprite(){
		
	}
	
	public ImageSprite(float x,float y) {
		super(x,y);
	}

	public void setPaths(List<String> list){
		paths.clear();
		paths.addAll(list);
	}
	
	public void addPath(String path){
		paths.add(path);
	}
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Bitmap getBitmap() {
		Bitmap bitmap = null;
		// paths.get throws when frameIndex is past the end, so the list needs an entry for every
		// frame index reached. An empty or null entry yields a null bitmap.
		if(!TextUtils.isEmpty(paths.get(frameIndex))){
			String key = paths.get(frameIndex);
			bitmap = (Bitmap) BitmapCache.getInstance().get(key);
			if (bitmap == null) {
				bitmap = BitmapLoader.loadBitmap(key);
				// A failed load is not cached, so the next call tries the path again.
				if(bitmap != null)
					BitmapCache.getInstance().put(key, bitmap);
			}
		}
		return bitmap;
	}

}
