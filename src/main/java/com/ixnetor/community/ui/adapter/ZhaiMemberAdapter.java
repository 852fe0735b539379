/*
 * Lists members with avatar, name, sex, constellation and age, plus a check toggle whose state is
 * stored in each member's isCheck. Rows are recycled through a ZhaiMemberViewHolder kept in the
 * view tag. When mode is 1, a tap first unchecks every member and refreshes the list, so at most
 * one member stays checked. In any other mode each tap toggles its own row independently.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseListAdapter;
import com.ixnetor.community.entity.netbean.GetZhaiMembers;
import com.ixnetor.community.helper.AvatarLoader;
import com.ixnetor.community.ui.view.FaceImageView;
import com.ixnetor.community.ui.view.SexStarAgeView;
import com.ixnetor.community.util.UiUtils;

import java.util.List;

public class ZhaiMemberAdapter extends BaseListAdapter<GetZhaiMembers.ZhaiMember>{

    /**
     * getView indexes this reference, the list passed to the constructor.
     */
    private List<GetZhaiMembers.ZhaiMember> members;
    private int mode;

    public ZhaiMemberAdapter(Context context, List<GetZhaiMembers.ZhaiMember> items, int mode) {
        super(context, items);
        this.members = items;
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZhaiMemberViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .list_item_zhai_member, null);
            holder = new ZhaiMemberViewHolder();
            holder.face = (FaceImageView) convertView.findViewById(R.id.fiv_face);
            holder.toggle = (ImageView) convertView.findViewById(R.id.iv_toggle);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.sexStarAge = (SexStarAgeView) convertView.findViewById(R.id
                    .view_sex_star_age);
            convertView.setTag(holder);
        } else {
            holder = (ZhaiMemberViewHolder) convertView.getTag();
        }
        final GetZhaiMembers.ZhaiMember member = members.get(position);
        holder.nameText.setText(member.nickName);
        holder.sexStarAge.setSexDrawable(member.sex);
        holder.sexStarAge.setConstellation(member.constellation);
        holder.sexStarAge.setAge(member.age);
        holder.toggle.setSelected(member.isCheck);
        // The avatar is loaded from the resolved URL at 52 by 52, with the member's sex passed to
        // the loader.
        AvatarLoader.loadAvatar(UiUtils.resolveImageUrl(member.faceimg), holder.face, member.sex, 52,
                52);

        final ImageView toggleView = holder.toggle;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In single selection, tapping a row that is already checked leaves it unchecked.
                // Clearing resets the beans, but the view still shows its old state until the
                // refresh rebinds it, and the toggle below flips that old state.
                if (mode == 1) { // single selection
                    clearSelection(); //deselect all
                    notifyDataSetChanged();
                }
                // The new state is read back from the view and copied to the member, so the view's
                // state before the tap decides the result.
                toggleView.setSelected(!toggleView.isSelected());
                member.isCheck = toggleView.isSelected();
            }
        });
        return convertView;
    }

    /**
     * Unchecks every member in items without touching any views; the caller refreshes the list.
     */
    private void clearSelection() {
        for (GetZhaiMembers.ZhaiMember member : items) {
            member.isCheck = false;
        }
    }

    private class ZhaiMemberViewHolder {
        public ImageView toggle;
        public FaceImageView face;
        public TextView nameText;
        public SexStarAgeView sexStarAge;
    }
}
