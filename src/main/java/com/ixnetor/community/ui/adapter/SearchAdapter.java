/*
 * Shows search results for friends, rooms and chat records as a sectioned list and opens the
 * tapped result. getFilter returns a SearchFilter that runs the three SearchUtils searches.
 * publishResults swaps in the new lists and builds the section list from the result types that are
 * not empty, in the fixed order friends, rooms, chat records. Every section lookup compares the
 * section's title against tabTitles, so sections must hold those exact strings. The
 * SearchActionListener hears whether there were results and when an item is tapped.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.SearchChatRecordBean;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.RoomBean;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.activity.SingleChatActivity_;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.ui.view.RichBgWithIconView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.LiveRoomLauncher;
import com.ixnetor.community.util.SearchUtils;
import com.ixnetor.community.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends SectionedBaseAdapter implements Filterable {
	/**
	 * Localized section titles, read once when the class loads. Their order, friends then rooms
	 * then chat records, sets both the section order and the title matches in isFriendSection and
	 * isRoomSection.
	 */
	private final static String[]  tabTitles = new String[]{
			YzApplication.context.getString(R.string.zhaiyou),
			YzApplication.context.getString(R.string.room),
			YzApplication.context.getString(R.string.chat_record)
	};
	
	private Context                context;
	private SearchFilter           filter;
	/**
	 * Titles of the sections being shown. Index i here is the section index used by every other
	 * method.
	 */
	private List<String>           sections;
	private List<Friend>           friends;
	private List<RoomBean>         rooms;
	private List<SearchChatRecordBean> chatRecords;
	private SearchActionListener listener;
	/**
	 * Last query passed to publishResults, with or without matches, and handed to the listener.
	 */
	private String                 lastQuery;
	
	public SearchAdapter(Context context) {
		super();
		sections = new ArrayList<>();
		friends = new ArrayList<>();
		rooms = new ArrayList<>();
		chatRecords = new ArrayList<>();
		this.context = context;
	}
	
	@Override
	public Object getChild(int section, int position) {
		return null;
	}
	
	@Override
	public long getChildId(int section, int position) {
		return 0;
	}
	
	@Override
	public int getSectionCount() {
		return sections.size();
	}
	
	@Override
	public int getCountInSection(int section) {
		// Any section that is neither friends nor rooms is counted as chat records.
		return isFriendSection(section)
				? friends.size()
				: isRoomSection(section) ? rooms.size() : chatRecords.size();
	}
	
	@Override
	public View getChildView(int section, int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().
					                                                 getSystemService
					                                                 (Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.search_view_list_item, null);
		}
		
		TextView tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
		YzImageView head_view = (YzImageView) convertView.findViewById(R.id.head_view);
		RichBgWithIconView search_richbg_icon = (RichBgWithIconView) convertView.findViewById(R.id.search_richbg_with_icon_view);
		
		if (isFriendSection(section)) {
			// Friends load their avatar with their sex and get a level background. Rooms and chat
			// records pass -1 as the sex argument.
			ImageLoadHelper.displayFixedSizeImage(head_view, UiUtils.resolveImageUrl(friends.get
					                                                                              (position).faceImg),
					friends.get(position).sex);
			search_richbg_icon.setFaceBgAndLevelIconByLevel(friends.get(position).level);
		}else if (isRoomSection(section)) {
			ImageLoadHelper.displayFixedSizeImage(head_view, UiUtils.resolvePicUrl(rooms.get
					                                                                           (position).faceimg), -1);
			
		}else {
			ImageLoadHelper.displayFixedSizeImage(head_view, UiUtils.resolveImageUrl(chatRecords.get
					                                                                             (position).face), -1);
		}
		
		String nick;
		if (isFriendSection(section)) {
			nick = friends.get(position).nickName;
		}else if (isRoomSection(section)) {
			nick = rooms.get(position).barName;
		}else {
			SearchChatRecordBean bean = chatRecords.get(position);
			int type=bean.type;
			// For type 0 records the title is followed by the uid in parentheses, so title "Tom"
			// and uid 42 shows "Tom(42)". Other types show only the title.
			if (type == 0) {
				nick = bean.title+"("+bean.uid+")";
			}else {
				nick = bean.title;
			}
		}
		// level colour only exists for friends; other sections may have no friend at this position
		if (isFriendSection(section)) {
			LevelHotHelper.getInstance().applyLevelColor(friends.get(position).level, tv_nickname, false);
		}
		tv_nickname.setText(nick);
		// A new listener is attached on every bind, so a recycled row always opens the item now at
		// this section and position.
		convertView.setOnClickListener(new SearchItemClickListener(section, position));
		return convertView;
	}
	
	private boolean isFriendSection(int section) {
		// Reads sections.get, so the index must be inside the current section list.
		return tabTitles[0].equals(sections.get(section));
	}
	
	private boolean isRoomSection(int section) {
		return tabTitles[1].equals(sections.get(section));
	}
	
	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createHeaderView();
		}
		TextView textView = ((TextView) convertView.findViewById(R.id.search_textview));
		textView.setText(sections.get(section));
		// Returns true, so the header takes the touch and only hides the soft keyboard.
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				UiUtils.hideSoftInput(v);
				return true;
			}
		});
		return convertView;
	}
	
	@NonNull
	private LinearLayout createHeaderView() {
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(context.getResources().getColor(R.color.background_color));
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		// These padding values are raw pixels and are not converted from dp.
		textView.setPadding(30, 16, 0, 16);
		textView.setId(R.id.search_textview);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textView.setTextColor(context.getResources().getColor(R.color.gray2_color));
		layout.addView(textView);
		return layout;
	}
	
	
	@Override
	public Filter getFilter() {
		// Created on first request and reused afterwards, so every query runs through the same
		// filter.
		if (filter == null) {
			filter = new SearchFilter();
		}
		return filter;
	}
	
	public void setSearchActionListener (SearchActionListener listener) {
		this.listener = listener;
	}
	
	private class SearchItemClickListener implements View.OnClickListener {
		private int sectionIndex;
		private int itemIndex;
		
		public SearchItemClickListener(int sectionIndex, int itemIndex) {
			this.sectionIndex = sectionIndex;
			this.itemIndex = itemIndex;
		}
		
		@Override
		public void onClick(View v) {
			// The listener is told about the tap before the screen for the item is opened.
			if (listener != null) {
				listener.onSearchClicked();
			}
			if (isFriendSection(sectionIndex)) {
				Friend bean = friends.get(itemIndex);
				OtherZonePageFragmentActivity_.intent(context).uid(bean.uid).sex(bean.sex).start();
			}else if (isRoomSection(sectionIndex)) {
				RoomBean bean = rooms.get(itemIndex);
				// Room ids are stored as strings and parsed here, so a barId that is not a number
				// throws NumberFormatException.
				LiveRoomLauncher.enterRoom(Integer.parseInt(bean.barId), bean.barName, null, null, context, null);
			}else {
				SearchChatRecordBean bean = chatRecords.get(itemIndex);
					int type=bean.type;
					// Type 0 chat records open a one-to-one chat by uid. Any other type enters the
					// room given by barId, with no room name.
					if (type == 0) {
						SingleChatActivity_.intent(context).uid(bean.uid).start();
					}else {
						LiveRoomLauncher.enterRoom(Integer.parseInt(bean.barId), null, null, null, context, null);
					}
			}
		}
	}
	
	private class SearchFilter extends Filter {
		
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// A null or empty query skips the search and produces zero results.
			if (constraint != null && constraint.length() != 0) {
				SearchResults searchResults = new SearchResults();
				searchResults.friends = SearchUtils.searchFriends(constraint.toString());
				searchResults.rooms = SearchUtils.searchRooms(constraint.toString());
				searchResults.chatRecords = SearchUtils.searchChatRecords(constraint.toString());
				results.values = searchResults;
				// The count is the largest of the three result sizes, so it is non-zero whenever
				// any one type matched. With 2 friends, 0 rooms and 5 records it is 5.
				results.count = Math.max(Math.max(searchResults.friends.size(), searchResults.rooms.size()), searchResults.chatRecords.size());
			}else {
				results.values = null;
				results.count = 0;
			}
			return results;
		}
		
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			lastQuery = constraint.toString();
			// When nothing matched, only the listener is told. The previous lists and sections
			// stay as they were, and no refresh is sent.
			if (results == null || results.count == 0) {
				if (listener != null) {
					listener.onSearchResult(false, lastQuery);
				}
				return;
			}
			if (listener != null) {
				listener.onSearchResult(true, lastQuery);
			}
			SearchResults searchResults = ((SearchResults) results.values);
			friends.clear();
			rooms.clear();
			chatRecords.clear();
			sections.clear();
			friends = searchResults.friends;
			rooms = searchResults.rooms;
			chatRecords = searchResults.chatRecords;
			// Only types with matches get a section. In the 2, 0, 5 example the sections are
			// friends and chat records, and chat records lands at index 1.
			if (friends.size() > 0) {
				sections.add(tabTitles[0]);
			}
			if (rooms.size() > 0) {
				sections.add(tabTitles[1]);
			}
			if (chatRecords.size() > 0) {
				sections.add(tabTitles[2]);
			}
			notifyDataSetChanged();
		}
	}
	
	public interface SearchActionListener {
		void onSearchClicked();
		/**
		 * isVisible is true when the search found at least one match of any type.
		 */
		void onSearchResult(boolean isVisible, String query);
	}
	
	private class SearchResults {
		public List<Friend>   friends;
		public List<RoomBean> rooms;
		public List<SearchChatRecordBean> chatRecords;
		
	}
	
}
