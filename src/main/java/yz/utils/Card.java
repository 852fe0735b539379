package yz.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class Card {
   //获取卡牌Drawable
	public static  Drawable getCardDrawable(String type,Context context){
		Drawable card = null;
		int code=Integer.valueOf(type);
		// type is a decimal string; a non-number throws. suit is the group (0 to 3) and rank the
		// rank index. For example, 27 gives group 2, rank 1, and 52 or more returns null.
		int suit=code/13;
		int rank=code%13;
		switch (suit) {
		case 0:
			card=CardShowUtil.getInstance(context).LayoutToDrawable(0, (code+2));
			break;
		case 1:
			card=CardShowUtil.getInstance(context).LayoutToDrawable(1, (rank+2));
			break;
		case 2:
			card= CardShowUtil.getInstance(context).LayoutToDrawable(2, (rank+2));
			break;
		case 3:
			card=CardShowUtil.getInstance(context).LayoutToDrawable(3, (rank+2));
			break;
		default:
			break;
		}
		return card;
	}
}
