/*
 * Static helpers that show a ranking list in a popup through a RankAdapter over the given list,
 * only while HeartModel's window is showing. The popup is placed relative to the anchor view. It
 * is handed over to WindowManger just like the other popups. finish dismisses the popup and clears
 * its reference. One static scroll listener logs when the list reaches its top or bottom.
 */
package yz.utils;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.HashMap;
import java.util.List;

import yz.model.HeartModel;
import yz.model.WindowManger;

public class CJRankWindow {
	private static ListView mListView;
	private static LayoutInflater inflater;
	public static PopupWindow window;
 
	
	public static void finish(){
		if(window!=null&&window.isShowing())
		{
		  window.dismiss();
		  // Clearing the field makes another finish call do nothing until show creates a new
		  // window.
		  window=null;
		}
	}
	
	public static void show(LayoutInflater inflaters,View view,List list){
		if (HeartModel.getInstance().getWindow().isShowing()) {
			inflater = inflaters;
			int[] location = new int[2];
			view.getLocationInWindow(location);
			ViewGroup viewGroup = (ViewGroup) inflater.inflate(
					ContextHelper.getLayout("item_rank_popwindow"), null);
			int width = AdapterUtil.getViewWidth(view);
			// Example: for an anchor width of 100, the popup is 280 by 530 and is placed at
			// (anchor x - 180, 150), so it extends left of the anchor.
			window = new PopupWindow(viewGroup, (int) (2.8 * width),
					(int) (5.3 * width));

			mListView = (ListView) viewGroup.findViewById(ContextHelper
					.getId("cj_rank"));
			// The same static listener instance is attached to every list this class shows.
			mListView.setOnScrollListener(mOnScroll);
			RankAdapter adapter = new RankAdapter(list, inflater);
			mListView.setAdapter(adapter);
			window.setFocusable(true);
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setOutsideTouchable(true);
			WindowManger.alloc().dimisswindow();
			window.showAtLocation(view, Gravity.NO_GRAVITY, location[0]
					- (int) (1.8 * width), (int) (1.5 * width));
			WindowManger.alloc().initWindow(window);
		}
	}

	private static AbsListView.OnScrollListener mOnScroll = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Top is tested first, so a list that fits entirely on screen, with first 0 and first
			// plus visible equal to total, logs only the top message.
			if (firstVisibleItem == 0) {
				GameLog.log("##### 滚动到顶部 #####");
			} else if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
				GameLog.log("##### 滚动到底部 ######");
				new HashMap<String, String>();
			}
		}
	};
}
