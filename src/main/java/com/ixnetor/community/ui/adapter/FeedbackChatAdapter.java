/*
 * Shows a feedback conversation as chat bubbles, with the user's own text messages on the right
 * and everything else on the left, each side inflated from its own layout. getItemViewType decides
 * the side, and getView inflates or reuses the matching row and fills in only the message text,
 * since the avatars are fixed per side and set once at inflation.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.yzcontacts.FeedbackRecorder;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.view.FaceImageView;
import com.ixnetor.community.ui.view.HeadView;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;

import java.util.List;

public class FeedbackChatAdapter extends BaseAdapter
{
	/**
	 * ListView requires view types in the range 0 to getViewTypeCount() - 1, so these two values
	 * must stay 0 and 1.
	 */
	private final int				TYPE_RIGHT	= 0;
	private final int				TYPE_LEFT	= 1;
	private List<FeedbackRecorder>	recorders;
	/**
	 * These holders are rewritten on each getView call and only refer to the row currently being
	 * bound.
	 */
	LeftHolder						leftHolder	= null;
	RightHolder						rightHolder	= null;
	private Context					context;

	public FeedbackChatAdapter(Context context, List<FeedbackRecorder> recorders)
	{
		this.context = context;
		this.recorders = recorders;
	}

	@Override
	public int getCount()
	{
		return recorders == null ? 0 : recorders.size();
	}

	@Override
	public Object getItem(int position)
	{
		return recorders.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		FeedbackRecorder recorder = recorders.get(position);
		// Only a record with msgType 0 and receiveOrSend 1 goes right; for instance msgType 0 with
		// receiveOrSend 0 goes left.
		if (recorder.msgType == 0 && recorder.receiveOrSend == 1)
		{
			return TYPE_RIGHT;
		}
		else
		{
			return TYPE_LEFT;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		int type = getItemViewType(position);
		FeedbackRecorder recorder = recorders.get(position);
		if (convertView == null)
		{
			switch (type)
			{
				case TYPE_LEFT:
					convertView = LayoutInflater.from(context).inflate(R.layout.item_left_text_feedback_chat, null);
					leftHolder = new LeftHolder();
					leftHolder.content = (TextView) convertView.findViewById(R.id.content);
					HeadView headView = (HeadView) convertView.findViewById(R.id.header);
					// Left rows always show the system message icon, whatever the record holds.
					headView.setHeadImageResource(R.mipmap.icon_sys_msg);
					convertView.setTag(leftHolder);
					break;
				case TYPE_RIGHT:
					convertView = LayoutInflater.from(context).inflate(R.layout.item_right_text_feedback_chat, null);
					rightHolder = new RightHolder();
					rightHolder.content = (TextView) convertView.findViewById(R.id.content);
					FaceImageView faceImageView = (FaceImageView) convertView.findViewById(R.id.header);
					// The current user's face is loaded once when a right row is inflated;
					// recycled right rows keep it.
					ImageLoadHelper.displayImage(faceImageView, UiUtils.resolveImageUrlIfNeeded(UserSession.getUser().face));
					convertView.setTag(rightHolder);
					break;

				default:
					break;
			}
		}
		else
		{
			// ListView only hands back a convertView made for the same view type, so the tag cast
			// matches the type.
			switch (type)
			{
				case TYPE_LEFT:
					leftHolder = (LeftHolder) convertView.getTag();
					break;
				case TYPE_RIGHT:
					rightHolder = (RightHolder) convertView.getTag();
					break;
				default:
					break;
			}
		}
		switch (type)
		{
			case TYPE_LEFT:
				leftHolder.content.setText(recorder.content);
				break;
			case TYPE_RIGHT:
				rightHolder.content.setText(recorder.content);
				break;
			default:
				break;
		}
		return convertView;
	}

	private class LeftHolder
	{
		TextView	content;
	}

	private class RightHolder
	{
		TextView	content;
	}
}
