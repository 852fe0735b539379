/*
 * Shows the locally stored official pushes in a plain list. initViews reads every GfNoticeDao row
 * once and keeps each row whose JSON parses to a YzGfMsg with a pushInfo. It fills the parallel
 * lists notices and times, which NoticeAdapter reads by position. Neither list changes after that,
 * so the adapter is never told to refresh. Opening the screen also clears the official unread
 * count in RecentChatManager.
 */
package com.ixnetor.community.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.db.GfNoticeDao;
import com.ixnetor.community.entity.im.msgpush.YzGfMsg;
import com.ixnetor.community.entity.im.msgpush.YzGfMsg;
import com.ixnetor.community.ui.view.YZTitleBar;
import com.ixnetor.community.util.JsonUtils;
import com.ixnetor.community.util.RecentChatManager;
import com.ixnetor.community.util.TimeFormatUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 官方消息列表(本地保存的推送,新的在前)
 */
@EActivity(R.layout.activity_push_list)
public class YzGfActivity extends BaseActivity {

	@ViewById(R.id.yzTitleBar)
	YZTitleBar yzTitleBar;
	@ViewById(R.id.lv_push_list)
	ListView listView;
	@ViewById(R.id.tv_push_list_empty)
	TextView emptyView;

	/**
	 * Runs parallel to times: index i of both lists comes from the same stored row, so the two are
	 * always appended together.
	 */
	private final List<YzGfMsg.PushInfo> notices = new ArrayList<>();
	private final List<Long> times = new ArrayList<>();

	@AfterViews
	void initViews() {
		((TextView) yzTitleBar.getTitleView()).setText(R.string.chat_official_title);
		for (GfNoticeDao.Row row : GfNoticeDao.getInstance().queryAll()) {
			YzGfMsg msg = JsonUtils.fromJson(YzGfMsg.class, row.json);
			// A row whose JSON does not parse, or that has no pushInfo, is left out of both lists,
			// which keeps the indexes aligned. If every row is left out, the empty view is shown.
			if (msg != null && msg.pushInfo != null) {
				notices.add(msg.pushInfo);
				times.add(row.time);
			}
		}
		listView.setEmptyView(emptyView);
		listView.setAdapter(new NoticeAdapter());
		RecentChatManager.getInstance().clearUnread(RecentChatManager.TYPE_OFFICIAL, null);
	}

	private class NoticeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return notices.size();
		}

		@Override
		public YzGfMsg.PushInfo getItem(int position) {
			return notices.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, which hold only because the lists never change once filled.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row is reused as it is. All three texts are set below on every call,
				// so no text from another position stays visible.
				convertView = getLayoutInflater().inflate(R.layout.view_push_list_item, parent, false);
			}
			YzGfMsg.PushInfo notice = notices.get(position);
			((TextView) convertView.findViewById(R.id.tv_push_title)).setText(notice.title);
			((TextView) convertView.findViewById(R.id.tv_push_content)).setText(notice.content);
			((TextView) convertView.findViewById(R.id.tv_push_time)).setText(TimeFormatUtils.formatHourMinute(times.get(position)));
			return convertView;
		}
	}
}
