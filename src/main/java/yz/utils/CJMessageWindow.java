/*
 * A singleton that shows a popup with a string-resource message near the anchor view passed to
 * init. init must run before showMessage, and nothing is shown unless HeartModel's window is
 * showing.
 */
package yz.utils;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import yz.model.HeartModel;

public class CJMessageWindow {

	public PopupWindow window;
	private LayoutInflater mInflater;
	private View mView;
	private static CJMessageWindow instance;
	private TextView TvMessage;

	public static CJMessageWindow getInstance() {
		if (instance == null) {
			instance = new CJMessageWindow();
		}
		return instance;
	}

	public void init(LayoutInflater inflater, View v) {
		this.mInflater = inflater;
		this.mView = v;

	}

	public void showMessage(int message) {
		if (HeartModel.getInstance().getWindow().isShowing()) {
			int[] location = new int[2];
			mView.getLocationInWindow(location);
			int width = AdapterUtil.getViewWidth(mView);
			ViewGroup viewGroup = (ViewGroup) mInflater.inflate(
					ContextHelper.getLayout("item_message_popwindow"), null);
			TvMessage = (TextView) viewGroup.findViewById(ContextHelper
					.getId("cj_message_text"));
			// message is a resource id, so setText(int) resolves it as a string resource.
			TvMessage.setText(message);
			// Example: for an anchor width of 100, the popup is 420 by 60 and is placed at x =
			// anchor x - 20, y = 420.
			window = new PopupWindow(viewGroup, (int) (4.2 * width),
					(int) (width * 0.6));
			window.setFocusable(true);
			window.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
			// A background drawable is set so that setOutsideTouchable lets a touch outside the
			// popup dismiss it.
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setOutsideTouchable(true);
			window.showAtLocation(mView, Gravity.NO_GRAVITY, location[0]
					- (int) (0.2 * width), (int) (4.2 * width));
		}
	}

}
