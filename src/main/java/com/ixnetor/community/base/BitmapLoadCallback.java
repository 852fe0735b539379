/*
 * Callback for bitmap loading: first result, failure, and later updated bitmaps.
 */
package com.ixnetor.community.base;

import android.graphics.Bitmap;

public interface BitmapLoadCallback {
	
	void onBitmapLoaded(Bitmap bitmap);
	
	void onLoadFailed(Exception e);
	
	void onBitmapUpdated(Bitmap bitmap);
}
