/*
 * Shows a live room's chat in a RecyclerView of tagged messages: text, tips and room-entry
 * notices. Each add goes through enqueueMessage. A realtime message is appended and scrolled to at
 * once, while the others collect in pendingMessages. Pending messages are flushed right away when
 * a second has passed since the last flush, otherwise by flushTask posted on the application
 * handler. flushPendingMessages trims old rows past maxMessages, appends the batch and records
 * lastFlushTime. onBindViewHolder renders each row by its code, and taps open the user info dialog
 * while enterRoomResult is set.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.TaggedValue;
import com.ixnetor.community.entity.im.room.EnterRoomResult;
import com.ixnetor.community.entity.im.room.PushSomeoneEnterRoom;
import com.ixnetor.community.entity.im.room.msg.TextRoomMessage;
import com.ixnetor.community.entity.im.room.msg.TipsMsg;
import com.ixnetor.community.helper.UserInfoDialogManager;
import com.ixnetor.community.ui.view.YzRecyclerView;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class LiveChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context                       context;
    private List<TaggedValue>             messages;
    private YzRecyclerView                recyclerView;
    /**
     * Recomputed on every bind from enterRoomResult, and -1 when that is null; the click listeners
     * read it when tapped.
     */
    private int                           currentRoomId;
    private EnterRoomResult               enterRoomResult;
    private boolean                       anchorMode;
    /**
     * Non-realtime messages waiting for the next flush; emptied after each flush and by
     * clearMessages.
     */
    private List<TaggedValue>             pendingMessages;
    /**
     * Time in milliseconds of the last flush. It starts at 0, so the first non-realtime message
     * always flushes at once.
     */
    private long                          lastFlushTime;
    /**
     * Row count that messages must exceed before a flush drops older rows.
     */
    private final int                     maxMessages = 500;

    public LiveChatAdapter(Context context, YzRecyclerView recyclerView) {
        this.messages = new ArrayList<>();
        this.currentRoomId = -1;
        this.pendingMessages = new ArrayList<>();
        this.lastFlushTime = 0;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_chat, parent, false);
        return new MessageViewHolder(view);
    }

    /**
     * Tips are tagged with code 3, text with 0 and room entries with 1; onBindViewHolder switches
     * on these same codes.
     */
    public void addTipsMessage(TipsMsg m, boolean isRealtime) {
        enqueueMessage(new TaggedValue(3, m), isRealtime);
    }

    public void addTextMessage(TextRoomMessage message, boolean isRealtime) {
        enqueueMessage(new TaggedValue(0, message), isRealtime);
    }

    public void setEnterRoomResult(EnterRoomResult enterRoomResult) {
        this.enterRoomResult = enterRoomResult;
    }

    public void clearMessages() {
        // Cancels any posted flush first, so messages queued for the old room can't be appended
        // after the list is cleared. The room result and room id are also reset.
        YzApplication.handler.removeCallbacks(flushTask);
        pendingMessages.clear();
        enterRoomResult = null;
        currentRoomId = -1;
        messages.clear();
        notifyDataSetChanged();
    }

    public void addEnterRoomMessage(PushSomeoneEnterRoom user) {
        // Room entries are never realtime, so they either merge or go through the batching path.
        enqueueMessage(new TaggedValue(1, user), false);
    }

    /**
     * 合并上一个进房间消息
     */
    private boolean mergeWithLastMessage(TaggedValue nextMessage, boolean isRealtime) {
        // Looks in pendingMessages first and then in messages, so the newest message is checked
        // whether or not it has been flushed.
        TaggedValue lastMsg = pendingMessages.isEmpty() ? null : pendingMessages.get(pendingMessages.size() - 1);
        if (lastMsg == null) {
            lastMsg = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
        if (lastMsg == null) {
            return false;
        }

        // Only a room-entry message whose user level is 0 or less is replaced, taking the new
        // message's code and data in place. For example, a level-0 entry followed by a text
        // message leaves one row showing the text. Entries from higher-level users stay, and the
        // new message is added normally.
        if (lastMsg.code == 1) {
            if (((PushSomeoneEnterRoom) lastMsg.data).user.level <= 0) {
                lastMsg.code = nextMessage.code;
                lastMsg.data = nextMessage.data;
                notifyItemChanged(messages.size() - 1);
                recyclerView.scrollToBottom(isRealtime);
                return true;
            }
        }
        return false;
    }

    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            // Flushes with the time at which the delayed post fires.
            flushPendingMessages(System.currentTimeMillis());
        }
    };

    /**
     * 所有添加到消息列表的行为统一入口
     */
    private void enqueueMessage(TaggedValue value, boolean isRealtime) {
        // A merged message has already taken the place of an existing one, so nothing more is
        // added.
        if (!mergeWithLastMessage(value, isRealtime)) {
            long now = System.currentTimeMillis();
            // Realtime messages skip the queue and refresh the whole data set; anything already
            // pending stays queued.
            if (isRealtime) {
                messages.add(value);
                notifyDataSetChanged();
                recyclerView.scrollToBottom(true);
            } else {
                if (value == null) { //立即刷出数据
                    flushPendingMessages(now);
                } else {
                    pendingMessages.add(value);
                    // With lastFlushTime 10000 and now 10400 the gap is 400 ms, so the message
                    // waits. Every message in that window removes and reposts flushTask for a full
                    // second, and a message arriving 1000 ms or more after the last flush flushes
                    // directly.
                    if (now - lastFlushTime >= 1000) { //映射到每秒只添加一次列表项
                        flushPendingMessages(now);
                    } else { //会无限期推迟到已经过了每秒只能刷新一次的时间
                        YzApplication.handler.removeCallbacks(flushTask);
                        YzApplication.handler.postDelayed(flushTask, 1000);
                    }
                }
            }
        }
    }

    private void flushPendingMessages(long now) {
        if (pendingMessages.isEmpty()) {
            return;
        }
        //超过指定大小,清除一部分原数据
        if (messages.size() > maxMessages) {
            if (pendingMessages.size() >= maxMessages) {
                //直接清空
                messages.clear();
                notifyDataSetChanged();
            } else {
                //计算剩下这次需要清除的数目(这次需要清除的个数)
                List<TaggedValue> remain = new ArrayList<>();
                int subStart = pendingMessages.size();
                int subEnd = messages.size();
                Logger.logDebug("subStart:" + subStart);
                Logger.logDebug("subEnd:" + subEnd);
                remain.addAll(messages.subList(subStart, subEnd)); //保留后面的
                Logger.logDebug("列表数量已经超过最大值,保留后面的" + remain.size() + "条数据");
                messages.clear();
                messages.addAll(remain);
                notifyDataSetChanged();
                Logger.logDebug("清除了一部分数据后，列表的大小：" + messages.size());
            }
        }
        // Rows from startForAnimation onward are the new batch, so only that range is reported as
        // inserted.
        int startForAnimation = messages.size();
        messages.addAll(pendingMessages);
        notifyItemRangeInserted(startForAnimation, messages.size() - startForAnimation);
        lastFlushTime = now;
        pendingMessages.clear();
        recyclerView.scrollToBottom(false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TaggedValue taggedValue = messages.get(position);
        View itemView = holder.itemView;
        final TextView tv_chatText = ((TextView) itemView.findViewById(R.id.chat_text));
        tv_chatText.setShadowLayer(3F, 0F, 2F, Color.BLACK);
        TextView tv_lev = ((TextView) itemView.findViewById(R.id.tv_lev));
        // The level badge is hidden on every bind and shown only for text messages, so recycled
        // rows don't keep it.
        tv_lev.setVisibility(View.INVISIBLE);
        // Text size comes from a dimension resource chosen by anchorMode and is applied in pixels.
        if (anchorMode) {
            tv_chatText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(
                    R.dimen.live_chat_anchor_mode_text_size));
        } else {
            tv_chatText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(
                    R.dimen.live_chat_normal_mode_text_size));
        }
        // Refreshed here so the listeners created in this bind read the latest room id.
        if (enterRoomResult == null) {
            currentRoomId = -1;
        } else {
            currentRoomId = enterRoomResult.roomId;
        }
        switch (taggedValue.code) {
            case 3: // tips message
                final TipsMsg tipsMsg = (TipsMsg) taggedValue.data;
                tv_chatText.setText(tipsMsg.getColorfulString(tv_chatText, new TipsMsg.TipsClickListener() {
                    @Override
                    public void click(int uid) {
                        Logger.logDebug("设置点击：" + uid + " msg:" + tipsMsg.msg);
                        if (enterRoomResult != null) {
                            // The dialog opens only while a room result is known, because
                            // getRoomType and isPrivateLive both read enterRoomResult.
                            UserInfoDialogManager.getInstance().showUserInfoDialog((BaseActivity) context, uid, currentRoomId, getRoomType(), enterRoomResult.isPrivateLive());
                        }
                    }
                }));
                break;
            case 0: // text message
                final TextRoomMessage message = (TextRoomMessage) taggedValue.data;
                message.setChatText(tv_chatText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (enterRoomResult != null) {
                            UserInfoDialogManager.getInstance().showUserInfoDialog((BaseActivity) context, message.uid, currentRoomId, getRoomType(),
                                    enterRoomResult.isPrivateLive());
                        }
                    }
                });
                tv_lev.setVisibility(View.VISIBLE);
                tv_lev.setText(message.lev + "");
                break;
            case 1: // user entered the room
                Logger.logDebug("欢迎消息？：" + taggedValue.data.toString());
                tv_chatText.setText(((PushSomeoneEnterRoom) taggedValue.data).tips.getColorfulString(tv_chatText,
                        new TipsMsg.TipsClickListener() {
                            @Override
                            public void click(int uid) {
                                if (enterRoomResult != null) {
                                    UserInfoDialogManager.getInstance().showUserInfoDialog((BaseActivity) context, uid, currentRoomId, getRoomType(),
                                            enterRoomResult.isPrivateLive());
                                }
                            }
                        }));
        }
    }

    /**
     * Rebinds all rows so the new text size reaches messages already on screen.
     */
    public void setAnchorMode(boolean anchorMode) {
        this.anchorMode = anchorMode;
        notifyDataSetChanged();
    }

    private int getRoomType() {
        // Returns 2 when the room id matches the current user; otherwise 1 when liveControl is set
        // and 0 when it is not. Needs a non-null enterRoomResult.
        return isOwnRoom() ? 2 : enterRoomResult.liveControl ? 1 : 0;
    }

    private boolean isOwnRoom() {
        return UserSession.isCurrentUidLong(enterRoomResult.roomId);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Holds only the item view; onBindViewHolder looks up its children on each bind.
     */
    private class MessageViewHolder extends RecyclerView.ViewHolder {

        public MessageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
