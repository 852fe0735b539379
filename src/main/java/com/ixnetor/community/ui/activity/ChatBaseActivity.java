/*
 * Shared base for chat screens. One container, panel_content, holds either the picture panel or
 * the expression panel; each is created the first time it is asked for and hidden when the other
 * is shown. The base also reads the result of the red-packet screen and passes it to one of two
 * hooks by packet type. Subclasses override the hooks they need, since the defaults do nothing.
 */
package com.ixnetor.community.ui.activity;

import android.content.Intent;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.ExpressionEntity;
import com.ixnetor.community.ui.fragment.ChatExpressionFragment;
import com.ixnetor.community.ui.fragment.ChatExpressionFragment_;
import com.ixnetor.community.ui.fragment.ChatSendPicFragment;

/**
 * 聊天页面基类: 底部面板(0 图片, 1 表情)和发红包的结果
 */
public abstract class ChatBaseActivity extends BaseActivity {

	/** 发红包页面的请求码 */
	public static final int REQUEST_RED_PACKET = 2;
	/** 发红包页面返回: RedPacketResult(Serializable)和红包类型(1 普通, 2 口令) */
	public static final String EXTRA_RED_PACKET_RESULT = "red_packet_result";
	public static final String EXTRA_RED_PACKET_TYPE = "red_packet_type";

	private ChatSendPicFragment picFragment;
	private ChatExpressionFragment expressionFragment;

	/**
	 * 在面板里显示图片(0)或表情(1)
	 */
	protected void showPannelFragment(int index) {
		// Only 0 selects pictures; any other index selects expressions.
		if (index == 0) {
			if (picFragment == null) {
				picFragment = new ChatSendPicFragment();
			}
			if (expressionFragment != null) {
				hideFragment(expressionFragment);
			}
			showFragment(picFragment, R.id.panel_content);
		} else {
			if (expressionFragment == null) {
				expressionFragment = new ChatExpressionFragment_();
				// Set once, at creation, so every emoji picked in the panel reaches this
				// activity's onSendExpression.
				expressionFragment.setExpressionListener(new ChatExpressionFragment.ExpressionSendListener() {
					@Override
					public void sendExpression(ExpressionEntity emoji) {
						onSendExpression(emoji);
					}
				});
			}
			if (picFragment != null) {
				hideFragment(picFragment);
			}
			showFragment(expressionFragment, R.id.panel_content);
		}
	}

	/** 取消底部按钮的选中 */
	protected abstract void cancelSelected();

	protected void onSendExpression(ExpressionEntity entity) {
	}

	protected void onCommonHongbaoResult(GivingRedPacketsActivity.RedPacketResult result) {
	}

	protected void onCommandHongbaoResult(GivingRedPacketsActivity.RedPacketResult result) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_RED_PACKET && resultCode == RESULT_OK && data != null) {
			GivingRedPacketsActivity.RedPacketResult result =
					(GivingRedPacketsActivity.RedPacketResult) data.getSerializableExtra(EXTRA_RED_PACKET_RESULT);
			// An OK result that carries no packet object is ignored.
			if (result == null) {
				return;
			}
			// The type defaults to 1, so a missing type counts as common. Only 2 goes to the
			// command hook; a 3, for example, would also be treated as common.
			if (data.getIntExtra(EXTRA_RED_PACKET_TYPE, 1) == 2) {
				onCommandHongbaoResult(result);
			} else {
				onCommonHongbaoResult(result);
			}
		}
	}
}
