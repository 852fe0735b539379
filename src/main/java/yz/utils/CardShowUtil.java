/*
 * Renders one playing card face into a Drawable. It inflates a card layout, sets the rank and suit
 * images from CardTypeUtil, and draws the laid-out view into a bitmap. getInstance overwrites the
 * static context on every call, and LayoutToDrawable inflates with whichever context was stored
 * last.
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

public class CardShowUtil {
    private static CardShowUtil instance;
    /**
     * Static views, replaced by the newly inflated ones on each LayoutToDrawable call.
     */
    private static ImageView CardId;
    private static ImageView CardType;
    private static Context context;
    /**
     * sizeOf counts each bitmap's bytes. The limit is therefore a byte count: 1/64 of max
     * memory.
     */
    LruCache cache = new LruCache((int)(Runtime.getRuntime().maxMemory()/64)) {
        @Override
        protected int sizeOf(Object key, Object value) {
            Bitmap b = (Bitmap) value;
            return b.getRowBytes() * b.getHeight();
        }
    };
    public static Bitmap convertViewToBitmap(LinearLayout view){
        // UNSPECIFIED specs let the view take its natural size. Laying it out at 0,0 gives the
        // drawing cache that size, and createBitmap copies the cache.
        view.measure( View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return Bitmap.createBitmap(view.getDrawingCache());
    }

	public static CardShowUtil getInstance(Context context1) {
		context=context1;
		if (instance == null) {
			instance = new CardShowUtil();
		}
		return instance;
	}

	public Drawable LayoutToDrawable(int Cardtype, int CardID) {
		Bitmap bitmap;
		// Card.getCardDrawable passes the rank index plus 2. This restores the 0-based index, 0 to 12.
		int CardId1 = CardID - 2;
		LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(ContextHelper.getLayout("card"), null);
		CardId = (ImageView) root.findViewById(ContextHelper.getId("card_id"));
		CardType = (ImageView) root.findViewById(ContextHelper.getId("card_type"));
		// Suit groups 0 and 2 use the red rank images, and 1 and 3 the black ones.
		if ((Cardtype == 0) || (Cardtype == 2)) {
			CardId.setImageResource(CardTypeUtil.getRed(CardId1));
			CardType.setImageResource(CardTypeUtil.getCardType(Cardtype));
		} else {
			CardId.setImageResource(CardTypeUtil.getBlack(CardId1));
			CardType.setImageResource(CardTypeUtil.getCardType(Cardtype));
		}
		bitmap = convertViewToBitmap(root);
		// The key is the freshly made bitmap, so no later call can hit it; every card is rendered
		// again.
		cache.put(bitmap, bitmap);
		return new BitmapDrawable((Bitmap) cache.get(bitmap));
	}
}
