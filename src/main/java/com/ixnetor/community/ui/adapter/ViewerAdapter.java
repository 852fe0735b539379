/*
 * Keeps the live room's viewer list for a horizontal avatar row. Joins, leaves and online-list
 * pages all add to or remove from one list keyed by uid, and every add re-sorts it with the
 * comparator below. The anchor's uid comes from the enter-room result, and a click on an avatar
 * hands that viewer to the listener.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.im.room.EnterRoomResult;
import com.ixnetor.community.entity.im.room.GetAllOnlineMember;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.LiveViewerRecyclerView;
import com.ixnetor.community.ui.view.FaceImageView;
import com.ixnetor.community.util.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 直播间观众头像列表. Each uid is listed once; the anchor comes first, then viewers by level
 * (highest first), ties keeping their arrival order. Pages of the online list are appended, so the
 * item count is the offset of the next page.
 */
public class ViewerAdapter extends RecyclerView.Adapter<ViewerAdapter.ViewerHolder> {

    public interface ViewerClickListener {
        void onViewerClick(GetAllOnlineMember.UsersEntity viewer);
    }

    private final Context context;
    private final LiveViewerRecyclerView recyclerView;
    /**
     * Sorted after every add; a removal keeps the remaining order, so it needs no re-sort.
     */
    private final List<GetAllOnlineMember.UsersEntity> viewers = new ArrayList<>();
    private ViewerClickListener viewerClickListener;
    /**
     * Stays -1 until a room result sets it.
     */
    private long anchorUid = -1;
    private int guardLevel;

    private final Comparator<GetAllOnlineMember.UsersEntity> order = new Comparator<GetAllOnlineMember.UsersEntity>() {
        @Override
        public int compare(GetAllOnlineMember.UsersEntity a, GetAllOnlineMember.UsersEntity b) {
            int pa = primary(a);
            int pb = primary(b);
            // Sorts in descending order of primary value: levels 9 and 5, with the anchor at level
            // 1, sort as anchor, 9, 5. Equal values return 0 and stay in place.
            return pa == pb ? 0 : (pa > pb ? -1 : 1);
        }
    };

    public ViewerAdapter(Context context, LiveViewerRecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void setViewerClickListener(ViewerClickListener listener) {
        this.viewerClickListener = listener;
    }

    /**
     * The room's owner is the anchor, who sorts first.
     */
    public void setEnterRoomResult(EnterRoomResult result) {
        anchorUid = result == null ? -1 : result.owner;
        // Re-sorts at once, because the anchor may already be in the list at its level position.
        sortAndNotify();
    }

    /**
     * The anchor's guard count (守护数), as the room pushes it.
     */
    public void setGuardLevel(int guardLevel) {
        this.guardLevel = guardLevel;
        notifyDataSetChanged();
    }

    public void addUser(GetAllOnlineMember.UsersEntity user) {
        if (user == null) {
            return;
        }
        // Replacing by uid keeps each uid once; the new entry is appended, so after sorting it
        // lands behind viewers of equal level.
        GetAllOnlineMember.UsersEntity old = findUserByUid(user.uid);
        if (old != null) {
            viewers.remove(old);
        }
        viewers.add(user);
        sortAndNotify();
    }

    public void removeUser(int uid) {
        GetAllOnlineMember.UsersEntity old = findUserByUid(uid);
        if (old != null) {
            viewers.remove(old);
            // Notifies only when something was removed.
            notifyDataSetChanged();
        }
    }

    /**
     * Adds one page of the online list; users already listed are replaced by the new entry.
     */
    public void setOnlineMembers(List<GetAllOnlineMember.UsersEntity> users) {
        if (users != null) {
            for (GetAllOnlineMember.UsersEntity user : users) {
                // Same replacement as addUser, but one sort runs after the whole page instead of
                // once per user.
                GetAllOnlineMember.UsersEntity old = findUserByUid(user.uid);
                if (old != null) {
                    viewers.remove(old);
                }
                viewers.add(user);
            }
        }
        // Also runs for a null page, which only re-sorts and redraws.
        sortAndNotify();
    }

    public void clearViewers() {
        viewers.clear();
        notifyDataSetChanged();
    }

    public GetAllOnlineMember.UsersEntity findUserByUid(int uid) {
        // This is a linear scan, so each add costs a pass over the list before the sort.
        for (GetAllOnlineMember.UsersEntity user : viewers) {
            if (user.uid == uid) {
                return user;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return viewers.size();
    }

    @Override
    public ViewerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_room_member_list_item, parent, false);
        return new ViewerHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewerHolder holder, int position) {
        GetAllOnlineMember.UsersEntity user = viewers.get(position);
        // The avatar URL is resolved from the face field, and the viewer's sex is passed along to
        // the image helper.
        ImageLoadHelper.displayFixedSizeImage(holder.avatarView, UiUtils.resolveImageUrl(user.face), user.sex);
    }

    private int primary(GetAllOnlineMember.UsersEntity user) {
        // MAX_VALUE lifts the anchor above any level.
        return user.uid == anchorUid ? Integer.MAX_VALUE : user.level;
    }

    private void sortAndNotify() {
        // Collections.sort is stable, so equal levels keep their arrival order.
        Collections.sort(viewers, order);
        notifyDataSetChanged();
    }

    class ViewerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FaceImageView avatarView;

        ViewerHolder(View itemView) {
            super(itemView);
            avatarView = (FaceImageView) itemView.findViewById(R.id.iv_head);
            // The holder itself is the click listener, so it reads its current position at click
            // time.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition is NO_POSITION (-1) while the list is being changed; the bounds
            // check drops such clicks and clicks on a viewer already removed.
            if (viewerClickListener != null && position >= 0 && position < viewers.size()) {
                viewerClickListener.onViewerClick(viewers.get(position));
            }
        }
    }
}
