/*
 * Lists recent chats for picking several at once. Each row shows a face image, title, sex,
 * constellation, age, the last content and a checkbox. Checked chats are kept in checkedChats,
 * keyed by the RecentChat objects themselves, so a mark follows the chat and not the row. getView
 * restores each row's box from that set, and clearChecked empties the set and redraws.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.yzcontacts.RecentChat;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.view.FaceImageView;
import com.ixnetor.community.ui.view.SexStarAgeView;
import com.ixnetor.community.util.UiUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecentChatAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {


    private Context context;
    private List<RecentChat> chats;
    /**
     * A HashSet, so membership uses RecentChat's equals and hashCode, and the same chat added
     * twice counts once.
     */
    private final Set<RecentChat> checkedChats = new HashSet<>();

    public RecentChatAdapter(List<RecentChat> chats, Context context) {
        this.chats = chats;
        this.context = context;

    }

    @Override
    public int getCount() {
        return chats == null ? 0 : chats.size();
    }

    @Override
    public Object getItem(int position) {
        return chats == null ? null : chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RecentChatViewHolder holder;
        if (convertView == null) {
            holder = new RecentChatViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_entry_child_head, null, false);
            holder.headView = (FaceImageView) convertView.findViewById(R.id.head_view);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.sexStarAgeView = (SexStarAgeView) convertView.findViewById(R.id.view_sex_star_age);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_subtitle);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            // Every row shows the checkbox and hides the time, so these are set once when the row
            // is inflated and not on each bind.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (RecentChatViewHolder) convertView.getTag();
        }
        final RecentChat chat = chats.get(position);
        // The listener is removed before setChecked because a reused row still has the previous
        // chat's listener; restoring the state with it attached would add or remove the old chat
        // from checkedChats.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedChats.contains(chat));
        // The new listener captures this row's chat, so later user taps update the set for the
        // right entry.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedChats.add(chat);
                } else {
                    checkedChats.remove(chat);
                }
            }
        });
        holder.sexStarAgeView.setSexDrawable(chat.sex);
        holder.sexStarAgeView.setConstellation(chat.consellation);
        holder.sexStarAgeView.setAge(chat.age);
        holder.titleView.setText(chat.title);
        // The face is requested at 100 by 100 from the resolved picture URL.
        ImageLoadHelper.displayImage(UiUtils.resolvePicUrl(chat.face), holder.headView, 100, 100);
        holder.subtitleView.setText(chat.content);

        return convertView;
    }

    /**
     * Resets the selection; notifyDataSetChanged rebinds the visible rows so their boxes show
     * unchecked.
     */
    public void clearChecked() {
        checkedChats.clear();
        notifyDataSetChanged();
    }

    public class RecentChatViewHolder {
        public FaceImageView headView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView timeView;
        public CheckBox checkBox;
        public SexStarAgeView sexStarAgeView;

    }
}
