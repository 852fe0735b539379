/*
 * Lists the phone's photos in a grid where taps toggle them into a selection of at most nine; the
 * send button shows the count and is enabled only when something is selected. Sending hands a copy
 * of the selection to the host activity if it implements PicSendListener, then clears the
 * selection. Each change of the selection refreshes both the button and the grid, whose cells mark
 * the selected photos.
 */
package com.ixnetor.community.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.net.Uri;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.entity.photo.PhotoEntity;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.helper.MediaQuery;
import com.ixnetor.community.ui.view.YzImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天面板里的图片选择: 手机里的图片,多选后发送
 */
public class ChatSendPicFragment extends BaseFragment {

	/** 最多一次发送的图片数 */
	private static final int MAX_COUNT = 9;

	public interface PicSendListener {
		void send(List<PhotoEntity> list);
	}

	private PicSendListener listener;
	private final List<PhotoEntity> photos = new ArrayList<>();
	private final List<PhotoEntity> selected = new ArrayList<>();
	private Button sendButton;
	private PhotoAdapter adapter;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof PicSendListener) {
			// A host that does not implement the listener leaves it null; a send then only clears
			// the selection.
			listener = (PicSendListener) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_send_pic, container, false);
		GridView gridView = (GridView) view.findViewById(R.id.gv_chat_pic);
		sendButton = (Button) view.findViewById(R.id.btn_chat_pic_send);
		// The photo list is reloaded on every view creation, so returning to the fragment picks up
		// new photos.
		photos.clear();
		photos.addAll(MediaQuery.listAllPhotos());
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				PhotoEntity photo = photos.get(position);
				if (selected.contains(photo)) {
					selected.remove(photo);
				} else if (selected.size() < MAX_COUNT) {
					selected.add(photo);
				}
				refreshSendButton();
				adapter.notifyDataSetChanged();
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null && !selected.isEmpty()) {
					// The listener gets a copy, because selected is cleared right after.
					listener.send(new ArrayList<>(selected));
				}
				selected.clear();
				refreshSendButton();
				adapter.notifyDataSetChanged();
			}
		});
		// Sets the button from the current selection before any tap.
		refreshSendButton();
		return view;
	}

	private void refreshSendButton() {
		sendButton.setEnabled(!selected.isEmpty());
		// The selection size fills the string's placeholder.
		sendButton.setText(getString(R.string.chat_send_pictures, selected.size()));
	}

	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public PhotoEntity getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			YzImageView imageView = (YzImageView) convertView;
			if (imageView == null) {
				imageView = new YzImageView(parent.getContext());
				int size = parent.getResources().getDimensionPixelSize(R.dimen.chat_pic_grid_size);
				imageView.setLayoutParams(new GridView.LayoutParams(size, size));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// These are raw pixels, not dp; the background colour shows through this border
				// and marks selected photos green.
				imageView.setPadding(4, 4, 4, 4);
			}
			PhotoEntity photo = photos.get(position);
			// contains relies on PhotoEntity's equals; the colour is set on every bind, so a
			// reused cell never keeps another photo's mark.
			imageView.setBackgroundColor(selected.contains(photo) ? Color.parseColor("#FF43A047") : Color.TRANSPARENT);
			// Loads the file at its original path, requested at 100 by 100.
			ImageLoadHelper.displayUri(Uri.fromFile(new java.io.File(photo.getOriginalPath())), imageView, 100, 100);
			return imageView;
		}
	}
}
