/*
 * Shows online room members as avatars in a RecyclerView, with the image chosen from each member's
 * face URL and sex. Creating and binding go through the public createItemHolder and bindItem. Each
 * holder keeps the item click listener that was set when it was built and reports the click
 * position that the adapter currently holds.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.im.room.GetAllOnlineMember;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.view.FaceImageView;
import com.ixnetor.community.util.UiUtils;

import java.util.List;

/**
 * 房间成员列表
 * */
public class RoomMemberAdapter extends RecyclerView.Adapter {
    /**
     * Handed to each holder when it is created, so setOnItemClickListener must run before holders
     * are built to reach them.
     */
    private OnItemClickListener itemClickListener;
    private Context      context;
    private List<GetAllOnlineMember.UsersEntity> users;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RoomMemberViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Inflates with the adapter's own context field rather than the parent's, and passes the
     * current listener into the new holder.
     */
    public RoomMemberViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View      contentView = LayoutInflater.from(context).inflate(R.layout.view_room_member_list_item, parent, false);
        final RoomMemberViewHolder viewHolder  = new RoomMemberViewHolder(contentView, itemClickListener);
        return viewHolder;
    }

    public void bindItem(RoomMemberViewHolder vh, int position) {
        GetAllOnlineMember.UsersEntity     contact =  users.get(position);
        // The member's sex is passed along with the URL so the image loader can choose the image
        // for that member.
        ImageLoadHelper.displayFixedSizeImage(vh.avatarView, UiUtils.resolveImageUrl(contact.face),contact.sex);
    }

    @Override
    public int getItemCount() {
        // A null member list counts as empty.
        return users == null ? 0 : users.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    protected class RoomMemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener itemClickListener;
        private FaceImageView avatarView;

        public RoomMemberViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            avatarView = (FaceImageView) itemView.findViewById(R.id.iv_head);
            // Each row handles its own clicks and forwards them to the listener through onClick
            // below.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition gives the row's current position in the adapter, not the one
                // it had when bound.
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
