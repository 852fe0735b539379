/*
 * A singleton popup showing scrollable protocol text, sized and placed from the anchor view's
 * measured width. Before it is shown, WindowManger is asked to dismiss its current window, and the
 * popup is registered with WindowManger afterwards. dismiss hides the popup only if one exists and
 * is showing.
 */
package yz.utils;

import android.graphics.drawable.BitmapDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import yz.model.WindowManger;

public class CJProtocolWindow {
	public PopupWindow window;
	
 
	private LayoutInflater inflater;
	
	public static CJProtocolWindow getInstance(){
		if(null==instance){
			instance=new CJProtocolWindow();
		}
		return instance;
	}
	private static CJProtocolWindow instance;
	
	public void dismiss(){
		// The null check covers a dismiss call made before any show.
		if(window!=null&&window.isShowing()){
			window.dismiss();
		}
	}
	
	public void show(LayoutInflater inflater,View view){
		
		this.inflater=inflater;
		int location[]=new int[2];
		view.getLocationInWindow(location);
		//获取控件在窗口中的坐标
		
		int viewWidth=AdapterUtil.getViewWidth(view);
		
	    ViewGroup layoutGroup=(ViewGroup)inflater.inflate(ContextHelper.getLayout("item_protocol_popwindow"), null);
		// Example: for an anchor width of 100, the popup is 420 by 400 and is shown at (anchor x -
		// 20, 250).
		window=new PopupWindow(layoutGroup,(int)(4.2*viewWidth),4*viewWidth);
		
		TextView TvProtolcol=(TextView) layoutGroup.findViewById(ContextHelper.getId("protocol_text"));
		// Lets the TextView scroll its own text inside the fixed-size popup.
		TvProtolcol.setMovementMethod(ScrollingMovementMethod.getInstance());
		window.setFocusable(true);
		window.setBackgroundDrawable(new BitmapDrawable());   
		window.setOutsideTouchable(true);
		WindowManger.alloc().dimisswindow();
		window.showAtLocation(view, Gravity.NO_GRAVITY,location[0]-(int)(0.2*viewWidth),(int)(2.5*viewWidth));
		WindowManger.alloc().initWindow(window);
	}
	
	
}
