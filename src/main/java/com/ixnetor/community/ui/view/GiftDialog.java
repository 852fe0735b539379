/*
 * Shows a full-width dialog at the bottom of the screen with a grid of gifts copied from the cache
 * at construction. Tapping a cell records its position and enables send. The count button cycles
 * through COUNTS, and send hands the recipient, the chosen gift and the current count to the
 * listener. The caller must set a recipient and a listener before send does anything.
 */
package com.ixnetor.community.ui.view;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.netbean.GiftHotData;
import com.ixnetor.community.helper.HotDataManager;
import com.ixnetor.community.ui.adapter.GiftGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物面板: the gift catalogue in a grid, the count to send, the balance, and a send button that
 * hands the chosen gift, count and recipient to the select listener.
 */
public class GiftDialog extends Dialog implements View.OnClickListener {

	/** Counts the count button steps through. */
	private static final int[] COUNTS = {1, 10, 66, 99, 520};

	public interface GiftSelectListener {
		void onGiftSelected(GiftRecipient recipient, GiftHotData.DataEntity gift, int count);
	}

	/** Who receives the gift. */
	public static class GiftRecipient {
		private final String uid;
		private final String avatar;
		private final String nickname;
		private final int type;

		public GiftRecipient(String uid, String avatar, String nickname, int type) {
			this.uid = uid;
			this.avatar = avatar;
			this.nickname = nickname;
			this.type = type;
		}

		public String getUid() {
			return uid;
		}

		public String getNickname() {
			return nickname;
		}

		public String getAvatar() {
			return avatar;
		}
	}

	private final GridView giftGrid;
	private final GiftGridAdapter adapter;
	private final TextView recipientView;
	private final TextView diamondView;
	private final TextView goldView;
	private final TextView countView;
	private final TextView sendButton;
	private final List<GiftHotData.DataEntity> gifts = new ArrayList<>();
	private GiftSelectListener giftSelectListener;
	private GiftRecipient recipient;
	private int countIndex;
	private int selectedPosition = -1;

	public GiftDialog(FragmentActivity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_gift_dialog);
		Window window = getWindow();
		// Gravity and width apply only when a window exists; the dialog then spans the screen
		// width at its bottom.
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		giftGrid = (GridView) findViewById(R.id.gv_gifts);
		recipientView = (TextView) findViewById(R.id.tv_gift_recipient);
		diamondView = (TextView) findViewById(R.id.tv_diamond_balance);
		goldView = (TextView) findViewById(R.id.tv_gold_balance);
		countView = (TextView) findViewById(R.id.tv_gift_count);
		sendButton = (TextView) findViewById(R.id.tv_send_gift);

		adapter = new GiftGridAdapter(activity, giftGrid);
		// The cache is read once here, so gifts cached later never reach this dialog, and a
		// missing cache leaves the grid empty.
		GiftHotData hotData = HotDataManager.getInstance().getCachedGiftData();
		if (hotData != null && hotData.data != null) {
			gifts.addAll(hotData.data);
		}
		adapter.setGifts(gifts);
		giftGrid.setAdapter(adapter);
		giftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedPosition = position;
				adapter.setSelectedPosition(position);
				sendButton.setEnabled(true);
			}
		});
		countView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		// Stays disabled until a grid cell is tapped, since selectedPosition starts at -1.
		sendButton.setEnabled(false);
		showCount();
	}

	public void setGiftSelectListener(GiftSelectListener listener) {
		this.giftSelectListener = listener;
	}

	public void setRecipient(GiftRecipient recipient) {
		this.recipient = recipient;
		// A null recipient clears the shown name, and send then does nothing.
		recipientView.setText(recipient == null ? null : recipient.getNickname());
	}

	public void updateBalance(int diamond, int gold) {
		diamondView.setText(String.valueOf(diamond));
		goldView.setText(String.valueOf(gold));
	}

	@Override
	public void onClick(View v) {
		if (v == countView) {
			// Wraps to the first count: from 520 at index 4, (4 + 1) % 5 = 0 gives 1.
			countIndex = (countIndex + 1) % COUNTS.length;
			showCount();
		} else if (v == sendButton) {
			// Send is skipped without a listener or recipient, or when the position lies outside
			// the current list.
			if (giftSelectListener != null && recipient != null && selectedPosition >= 0 && selectedPosition < gifts.size()) {
				giftSelectListener.onGiftSelected(recipient, gifts.get(selectedPosition), COUNTS[countIndex]);
			}
		}
	}

	private void showCount() {
		countView.setText("x" + COUNTS[countIndex]);
	}
}
