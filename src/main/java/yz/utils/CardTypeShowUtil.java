/*
 * Renders the hand-type badge for an index into a Drawable, caching one bitmap per index.
 * getInstance stores the given context statically, and LayoutToDrawable inflates with it.
 */
package yz.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CardTypeShowUtil {
    private static CardTypeShowUtil instance;
    private static ImageView TypeId;
    private static Context context;
    /**
     * Without a sizeOf override the LruCache counts every entry as 1, so maxMemory/64 here is an
     * entry count, not a byte count.
     */
    LruCache cache = new LruCache((int)(Runtime.getRuntime().maxMemory()/64)) {
    };
	public static CardTypeShowUtil getInstance(Context context1) {
		context=context1;
		if (instance == null) {
			instance = new CardTypeShowUtil();
		}
		return instance;
	}
	public Drawable LayoutToDrawable(int xpos) {
        // The int index is boxed to an Integer key, and the cache is checked before rendering.
        Bitmap bitmap = (Bitmap)cache.get(xpos);
        if (bitmap == null) {
        LinearLayout root= (LinearLayout)LayoutInflater.from(context).inflate(ContextHelper.getLayout("item_cardtype"), null);
        TypeId= (ImageView)root.findViewById(ContextHelper.getId("type_id"));
        TypeId.setImageResource(CardTypeUtil.getCard(xpos));
        bitmap= convertViewToBitmap(root);
        // Bitmaps are keyed by hand type, so each type is rendered once and reused.
        cache.put(xpos, bitmap);
        }
        // Each call wraps the shared cached bitmap in a new BitmapDrawable.
        return new BitmapDrawable(bitmap);
    }
	public Bitmap convertViewToBitmap(LinearLayout view){
        view.measure( View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return Bitmap.createBitmap(view.getDrawingCache());
    }
}
