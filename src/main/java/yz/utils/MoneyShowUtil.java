/*
 * Renders a short string of digits and unit characters as a single image. NumberUtil.getDrawable
 * passes a list of one-character strings to LayoutToDrawable, which inflates the item_number
 * layout and sets one ImageView per character through NumberUtil.getType and
 * CardTypeUtil.getWordtoWin. It then snapshots the detached layout with convertViewToBitmap.
 * getInstance keeps one shared instance but overwrites the static context on every call, so
 * inflation uses whichever context was passed last.
 */
package yz.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class MoneyShowUtil {
	private static Context context;
	private static MoneyShowUtil instance;
	private static ImageView numberImage1;
	private static ImageView numberImage2;
	private static ImageView numberImage3;
	private static ImageView numberImage4;
	private static ImageView numberImage5;
	private static ImageView numberImage6;
	private static ImageView numberImage7;

	public static Bitmap convertViewToBitmap(LinearLayout view) {  
		
	    // The view is never attached to a window, so it must be measured and laid out by hand
	    // before the drawing cache has content; UNSPECIFIED lets it take its natural size.
	    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  
	    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());  
	    view.buildDrawingCache();  
	    return Bitmap.createBitmap(view.getDrawingCache());
		}
	public static MoneyShowUtil getInstance(Context context) {
		MoneyShowUtil.context = context;
		if (instance == null) {
			instance = new MoneyShowUtil();
		}
		return instance;
	}
	public Drawable LayoutToDrawable(List list){
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout l =(LinearLayout) inflater.inflate(
				ContextHelper.getLayout("item_number"),
				null);
		numberImage1 = (ImageView) l.findViewById(ContextHelper.getId("cj_zi_1"));
		numberImage2 = (ImageView) l.findViewById(ContextHelper.getId("cj_zi_2"));
		numberImage3 = (ImageView) l.findViewById(ContextHelper.getId("cj_zi_3"));
		numberImage4 = (ImageView) l.findViewById(ContextHelper.getId("cj_zi_4"));
		numberImage5 = (ImageView) l.findViewById(ContextHelper.getId("cj_zi_5"));
		numberImage6 = (ImageView) l.findViewById(ContextHelper.getId("cj_zi_6"));
		numberImage7 = (ImageView) l.findViewById(ContextHelper.getId("cj_zi_7"));
		// Only the first seven entries have slots; later ones match no branch and are dropped, and
		// unused slots keep whatever the layout gives them. For "2.5万" the entries map to types 2,
		// 11, 5 and 10.
		for(int i=0;i<list.size();i++){
			if(i==0){
				numberImage1.setImageResource(CardTypeUtil.getWordtoWin(NumberUtil.getType((String) list.get(0))));
			}else if(i==1){
				numberImage2.setImageResource(CardTypeUtil.getWordtoWin(NumberUtil.getType((String) list.get(1))));
			}else if(i==2){
				numberImage3.setImageResource(CardTypeUtil.getWordtoWin(NumberUtil.getType((String) list.get(2))));
			}else if(i==3){
				numberImage4.setImageResource(CardTypeUtil.getWordtoWin(NumberUtil.getType((String) list.get(3))));
			}else if(i==4){
				numberImage5.setImageResource(CardTypeUtil.getWordtoWin(NumberUtil.getType((String) list.get(4))));
			}else if(i==5){
				numberImage6.setImageResource(CardTypeUtil.getWordtoWin(NumberUtil.getType((String) list.get(5))));
			}else if(i==6){
				numberImage7.setImageResource(CardTypeUtil.getWordtoWin(NumberUtil.getType((String) list.get(6))));
			}
		}
		Bitmap bitmap =convertViewToBitmap(l);
		return new BitmapDrawable(bitmap);
	}
}
