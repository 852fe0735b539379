/*
 * Shows group chat messages in a RecyclerView, choosing a view type from each message's msgType
 * and binding text and picture messages through their own holders. Text content is highlighted and
 * given expression images. A picture message shows a thumbnail taken from an LRU bitmap cache, a
 * label built from its position and path, and an upload state. Both kinds put a level icon to the
 * right of the nickname, or clear it when the level is 0. The items list and recyclerView come
 * from BaseListAdapter.
 */
package com.ixnetor.community.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.group.BaseGroupMsg;
import com.ixnetor.community.entity.group.GroupMsgPic;
import com.ixnetor.community.entity.group.GroupMsgText;
import com.ixnetor.community.helper.BitmapLruCache;
import com.ixnetor.community.ui.view.YzRecyclerView;
import com.ixnetor.community.ui.view.group.PicMsgView;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.ExpressionUtil;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.LiveRoomLauncher;
import com.ixnetor.community.util.Logger;

import java.util.List;

public class GroupMsgAdapter extends BaseListAdapter<BaseGroupMsg> {
    /**
     * View type ids returned by getItemViewType and switched on by onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int TYPE_PIC = 0;
    private final int TYPE_TEXT_LEFT = 1;
    private final int TYPE_TEXT_RIGHT = 2;
    private final int TYPE_NOTICE_LEFT = 3;
    private final int TYPE_NOTICE_RIGHT = 4;
    private BitmapLruCache bitmapCache;
    public GroupMsgAdapter(YzRecyclerView recyclerView) {
        super(recyclerView);
        // One cache per adapter, keyed by thumbnail path and sized from
        // DeviceUtils.getMaxMemory().
        bitmapCache = new BitmapLruCache((int) DeviceUtils.getMaxMemory());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder;
        // Left and right text both inflate item_group_chat_text, and both notice types inflate
        // item_recycler_live_notice; only the holder class differs. An unknown type, including the
        // -1 from getItemViewType, throws IllegalArgumentException.
        switch (viewType) {
            case TYPE_TEXT_LEFT:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat_text, parent, false);
                holder = new TextMsgViewHolder(itemView);
                break;
            case TYPE_TEXT_RIGHT:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat_text, parent, false);
                holder = new RightTextViewHolder(itemView);
                break;
            case TYPE_PIC:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view_pic, parent, false);
                holder = new PicMsgViewHolder(itemView);
                break;
            case TYPE_NOTICE_LEFT:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_live_notice, parent, false);
                holder = new NoticeViewHolder(itemView);
                break;
            case TYPE_NOTICE_RIGHT:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_live_notice, parent, false);
                holder = new NoticeViewHolder(itemView);
                break;

            default:
                throw new IllegalArgumentException("错误的消息类型:" + viewType);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        BaseGroupMsg baseGroupMsg = items.get(position);
        int type;
        // msgType 0 is a picture, 1 left text, 2 right text and 3 a left notice; any other value
        // maps to -1, which makes view creation fail.
        switch (baseGroupMsg.msgType) {
            case 0:
                type = TYPE_PIC;
                break;
            case 1:
                type = TYPE_TEXT_LEFT;
                break;
            case 2:
                type = TYPE_TEXT_RIGHT;
                break;
            case 3:
                type = TYPE_NOTICE_LEFT;
                break;

            default:
                type = -1;
                break;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_TEXT_LEFT:
                GroupMsgText textMsg = (GroupMsgText) items.get(position);
                TextMsgViewHolder textMsgViewHolder = (TextMsgViewHolder) holder;
                // The content is first highlighted with the message's colour and mark. Expression
                // names found in the raw content are then turned into images whose size is 20sp
                // converted to pixels.
                SpannableString msp = LiveRoomLauncher.highlightMatches(textMsg.textMsg.content, textMsg.textMsg.color, textMsg.textMsg.mark);
                List<String> faceThums = ExpressionUtil.findExpressionNames(textMsg.textMsg.content);
                textMsgViewHolder.content.setText(
                        ExpressionUtil.buildSpannable(msp, faceThums,
                                DensityUtil2.spToPx(recyclerView.getContext(), 20))
                );
                textMsgViewHolder.nickname.setText(textMsg.nickName);
                // Clearing on level 0 matters because holders are reused; without it a row would
                // keep the level icon of the message it showed before.
                if (textMsg.level != 0)
                    LevelHotHelper.getInstance().setLevelIconBitmap(textMsgViewHolder.nickname, textMsg.level, LevelHotHelper.DrawablePosition.Right);
                else
                    clearLevelIcon(textMsgViewHolder.nickname);
                break;
            case TYPE_PIC:
                GroupMsgPic picMsg = (GroupMsgPic) items.get(position);
                PicMsgViewHolder picMsgViewHolder = (PicMsgViewHolder) holder;
                picMsgViewHolder.nickname.setText(formatPicName(position, picMsg.thumbnail));
                if (picMsg.level != 0)
                    LevelHotHelper.getInstance().setLevelIconBitmap(picMsgViewHolder.nickname, picMsg.level, LevelHotHelper.DrawablePosition.Right);
                else
                    clearLevelIcon(picMsgViewHolder.nickname);
                // loadThumbnail returns the cached bitmap for this path, or decodes and caches
                // one.
                picMsgViewHolder.picView.setBitmap(loadThumbnail(picMsg.thumbnail));
                Logger.logDebug("position:" + position + " ");
                // STATE_START and STATE_UPLOADING both put the view in state 1, and only
                // STATE_UPLOADING also sets the percent. Other states leave the view's state as
                // it was.
                switch (picMsg.state) {
                    case GroupMsgPic.STATE_START:
                        picMsgViewHolder.picView.setState(1);
                        Logger.logDebug("START");
                        break;
                    case GroupMsgPic.STATE_UPLOADING:
                        picMsgViewHolder.picView.setState(1);
                        picMsgViewHolder.picView.setPercent(picMsg.percent);
                        break;
                    case GroupMsgPic.STATE_FAIL:
                        picMsgViewHolder.picView.setState(2);
                        break;
                    case GroupMsgPic.STATE_SUCCESS:
                        picMsgViewHolder.picView.setState(3);
                        break;
                }

                break;
            // Notice messages have nothing bound, and right-text messages match no case, so their
            // inflated layout is shown as it is.
            case TYPE_NOTICE_LEFT:

                break;
        }
    }

    /**
     * 格式化图片名
     */
    private String formatPicName(int position, String thumbnail) {
        // Takes the six characters that end one before the last character of the path, e.g.
        // position 5 and "abc/img_1234.jpg" give "5 pic234.jp". A path shorter than 7 characters
        // throws StringIndexOutOfBoundsException.
        return position + " pic" + thumbnail.substring(thumbnail.length() - 7, thumbnail.length() - 1);
    }

    /**
     * getCompoundDrawables returns left, top, right, bottom, so this drops only the right
     * drawable, the side setLevelIconBitmap is asked to use, and keeps the other three.
     */
    private void clearLevelIcon(TextView nickname) {
        Drawable[] drawables = nickname.getCompoundDrawables();
        nickname.setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
    }

    /**
     * Looks the path up in the cache. On a miss it decodes the file to fit 300 by 300 and stores
     * the result under the same path.
     */
    private Bitmap loadThumbnail(String path) {
        Bitmap bitmap = bitmapCache.getBitmap(path);
        if (bitmap == null) {
            bitmap = BitmapUtil.decodeThumbnail(path, 300, 300);
            bitmapCache.putBitmap(path, bitmap);
        }
        return bitmap;
    }

    /**
     * Holder for left text messages, holding tv_nickname and tv_content from item_group_chat_text.
     */
    private static class TextMsgViewHolder extends RecyclerView.ViewHolder {
        TextView nickname;
        TextView content;

        public TextMsgViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        }
    }

    /**
     * Holder for picture messages; picView shows the bitmap, the upload state and the percent.
     */
    private static class PicMsgViewHolder extends RecyclerView.ViewHolder {
        TextView nickname;
        TextView content;
        PicMsgView picView;

        public PicMsgViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            picView = (PicMsgView) itemView.findViewById(R.id.pic_msg_view);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        }
    }

    /**
     * Notice and right-text holders keep no view references because nothing is bound into them.
     */
    private static class NoticeViewHolder extends RecyclerView.ViewHolder {

        public NoticeViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class RightTextViewHolder extends RecyclerView.ViewHolder {

        public RightTextViewHolder(View itemView) {
            super(itemView);
        }
    }

}
