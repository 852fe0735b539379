package yz.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class Card {
   //获取卡牌Drawable
	public static  Drawable getType(String type,Context context){
		Drawable card = null;
		int type1=Integer.valueOf(type);
		// type is a decimal string; a non-number throws. a is the suit group (0 to 3) and b the
		// rank index. For example, 27 gives group 2, rank 1, and 52 or more returns null.
		int a=type1/13;
		int b=type1%13;
		switch (a) {
		case 0:
			card=CardShowUtil.getInstance(context).LayoutToDrawable(0, (type1+2));
			break;
		case 1:
			card=CardShowUtil.getInstance(context).LayoutToDrawable(1, (b+2));
			break;
		case 2:
			card= CardShowUtil.getInstance(context).LayoutToDrawable(2, (b+2));
			break;
		case 3:
			card=CardShowUtil.getInstance(context).LayoutToDrawable(3, (b+2));
			break;
		default:
			break;
		}
		return card;
	}
}
