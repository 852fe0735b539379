package com.ixnetor.community.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.BaseGivingRedPacketsFragment;
import com.ixnetor.community.ui.fragment.CommandRedPacketsFragment_;
import com.ixnetor.community.ui.fragment.RandomRedPacketsFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import java.io.Serializable;

/**
 * 发红包: a random tab and a command tab. The packet the user fills in goes back to the chat that
 * opened this screen (ChatBaseActivity), which sends it.
 */
@EActivity(R.layout.activity_giving_red_packets)
public class GivingRedPacketsActivity extends BaseActivity implements BaseGivingRedPacketsFragment.PacketSender {

	@Extra
	protected boolean isSingleChat;
	@Extra
	protected long toUid;

	protected TextView randomTab;
	protected TextView commandTab;

	/** What a tab fills in: total amount, number of packets, type (0 random, 1 command) and text. */
	public static class RedPacketsInfo {
		public final int amount;
		public final int count;
		public final int type;
		public final String text;
		public final boolean isSingleChat;

		public RedPacketsInfo(int amount, int count, int type, String text, boolean isSingleChat) {
			this.amount = amount;
			this.count = count;
			this.type = type;
			this.text = text;
			this.isSingleChat = isSingleChat;
		}
	}

	/** What goes back to the chat: the amount and the text of the packet. */
	public static class RedPacketResult implements Serializable {
		public float coin;
		public String msg;

		public RedPacketResult(float coin, String msg) {
			this.coin = coin;
			this.msg = msg;
		}
	}

	@AfterViews
	protected void setupTabs() {
		randomTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(false);
			}
		});
		commandTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(true);
			}
		});
		showTab(false);
	}

	private void showTab(boolean command) {
		randomTab.setSelected(!command);
		commandTab.setSelected(command);
		Fragment fragment = BaseGivingRedPacketsFragment.newInstance(
				command ? new CommandRedPacketsFragment_() : new RandomRedPacketsFragment_(), isSingleChat);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_red_packets_content, fragment).commit();
	}

	@Override
	public void sendPackets(RedPacketsInfo packets) {
		Intent data = new Intent();
		data.putExtra(ChatBaseActivity.EXTRA_RED_PACKET_RESULT, new RedPacketResult(packets.amount, packets.text));
		data.putExtra(ChatBaseActivity.EXTRA_RED_PACKET_TYPE, packets.type == 1 ? 2 : 1);
		setResult(RESULT_OK, data);
		finish();
	}
}
