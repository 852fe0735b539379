/*
 * Renders a chat conversation in a ListView, one row per message, from a synchronized list that
 * other code fills through addMessages, addMessage and updateHongBaoState. getView picks one of
 * two row layouts by whether the message is the user's own. It wires the shared click and
 * long-click listeners once, when a row is inflated, and then calls bindContent on every bind.
 * bindContent decides whether to show the timestamp and dispatches on the message type to a bind
 * method that reveals one content view in the holder and fills it. Rows whose views trigger
 * actions store their position as the view tag, because the same listener objects serve every row.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.im.chat.core.base.SingleBaseMessage;
import com.ixnetor.community.entity.im.chat.core.base.BaseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleBlackListNotifyMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleExpressionMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleHongBaoMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleInviteJoinRoomMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleInviteToRoomMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePictureMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePrivateLiveMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleReceiveGiftMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleReceivePraiseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleRelaShipLevelUpMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleRequestAddFriendMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleSecureTipsMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleSendGiftMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleTextMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleVoiceMessage;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.helper.BitmapCache;
import com.ixnetor.community.helper.BlurImageCache;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.helper.chatmedia.ChatPictureLoader;
import com.ixnetor.community.helper.chatmedia.PictureMessageCallback;
import com.ixnetor.community.ui.activity.BlackListActivity_;
import com.ixnetor.community.ui.activity.SingleChatActivity;
import com.ixnetor.community.ui.view.ChatActionView;
import com.ixnetor.community.ui.view.ChatLikeView;
import com.ixnetor.community.ui.view.ChatPictureImageView;
import com.ixnetor.community.ui.view.ChatRequestAddFriendView;
import com.ixnetor.community.ui.view.FaceImageView;
import com.ixnetor.community.ui.view.HongBaoMessageRecordView;
import com.ixnetor.community.ui.view.InviteChatToRoomItemView;
import com.ixnetor.community.ui.view.LinkTextView;
import com.ixnetor.community.ui.view.LiveNoticeView;
import com.ixnetor.community.ui.view.VoiceItemView;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.ColorUtils;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.ExpressionUtil;
import com.ixnetor.community.util.FileUtil;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.TimeFormatUtils;
import com.ixnetor.community.util.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ChatMessageAdapter extends BaseAdapter {

    /**
     * Backed by a synchronized list. The add and update methods also hold its lock for their whole
     * compound step, such as the check-then-add in addMessage.
     */
    protected List<BaseMessage> messages = Collections.synchronizedList(new ArrayList<BaseMessage>());

    protected Context context;
    protected LayoutInflater inflater;

    private ChatItemActionHandler clickListeners;

    private ChatPictureLoader pictureLoader;
    private BitmapCache bitmapCache;
    /**
     * Pixel width read from a dimension resource and passed to ExpressionUtil when inline
     * expression images are built for text messages.
     */
    private final int expressionTextWidth;

    /**
     * The context must be a SingleChatActivity, since it is cast to one to create the action
     * handler; any other context type throws ClassCastException here.
     */
    public ChatMessageAdapter(Context context) {
        this.context = context;
        expressionTextWidth = context.getResources().getDimensionPixelSize(R.dimen.expression_with_text_width);
        inflater = LayoutInflater.from(context);
        clickListeners = ChatItemActionHandler.create((SingleChatActivity) context, this);
        pictureLoader = ChatPictureLoader.getInstance();
        bitmapCache = BitmapCache.getInstance();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException, as List.get does.
     */
    public BaseMessage getMessage(int position) {
        return messages == null ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so every id shifts whenever addMessages prepends older messages.
        return position;
    }

    /**
     * Recycled views only come back for the same view type, so a convertView already has the
     * layout and listener wiring that match the message's direction; only bindContent has to run
     * for it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        Logger.logInfo("getView position " + position + " is from me:" + (viewType == 0 ? true : false));

        ChatViewHolder holder = null;
        if (convertView == null) {
            // Type 0 (own messages) inflates view_chat_message_from and type 1 inflates
            // view_chat_message_to.
            if (viewType == 0) {
                convertView = inflater.inflate(R.layout.view_chat_message_from, null);
            } else {
                convertView = inflater.inflate(R.layout.view_chat_message_to, null);
            }
            holder = new ChatViewHolder(convertView, viewType);
            // bindCommonViews runs only at inflation, because the listeners and nickname alignment
            // depend only on direction, which a recycled view of the same type shares.
            bindCommonViews(holder, position);
            if (viewType == 0) {
                // Voice play and stop icons are also chosen once per direction, for the same
                // reason.
                holder.voiceView.setResPlay(R.mipmap.btn_chat_voice_play_from);
                holder.voiceView.setResStop(R.mipmap.btn_chat_voice_stop_from);
            } else {
                holder.voiceView.setResPlay(R.mipmap.btn_chat_voice_play_to);
                holder.voiceView.setResStop(R.mipmap.btn_chat_voice_stop_to);
            }
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }
        bindContent(holder, position);
        return convertView;
    }



    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns (0 and 1); the ListView keeps a
        // separate recycle pool for each type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).isFromMe() ? 0 : 1;
    }

    /**
     * Reads the message at the position only for its direction. All listeners come from the single
     * ChatItemActionHandler, so every row shares the same listener objects and tells them apart by
     * the position tags set in bindContent.
     */
    protected void bindCommonViews(ChatViewHolder holder, int position) {
        // 隐藏Nick Name
        holder.nicknameView.setVisibility(View.GONE);
        if (getMessage(position).isFromMe()) {
            // 来自自己的消息NickName放在右侧
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.nicknameView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.nicknameView.setLayoutParams(params);
            // Own invite cards take the click on the whole card, while on received ones the access
            // button is made visible and takes the click instead.
            holder.inviteView.setOnClickListener(clickListeners.getItemClickListener());
        } else {
            holder.inviteView.setAccessBtnIsVisible(View.VISIBLE);
            holder.inviteView.getInviteAccessBtn().setOnClickListener(clickListeners.getItemClickListener());
        }

        holder.actionView.setPlayImage(R.mipmap.icon_chat_action_play);
        holder.actionView.setOnClickListener(clickListeners.getItemClickListener());

        holder.voiceView.setOnClickListener(clickListeners.getItemClickListener());
        holder.hongBaoView.setOnClickListener(clickListeners.getItemClickListener());

        holder.pictureView.setOnClickListener(clickListeners.getItemClickListener());
        holder.pictureView.setOnFailedClickListener(clickListeners.getItemClickListener());

        // Text rows react to long presses and link taps rather than plain clicks.
        holder.contentView.setOnLongClickListener(clickListeners.getItemLongClickListener());
        holder.contentView.setOnLinkClickListener(clickListeners.getLinkClickListener());

        holder.likeView.setOnReplayClickListener(clickListeners.getItemClickListener());
        holder.requestAddFriendView.setOnAcceptClickListener(clickListeners.getItemClickListener());

        // LinkMovementMethod lets ClickableSpan objects in this view, such as the one linkifyText
        // builds for blacklist notices, receive taps.
        holder.aniContentView.setMovementMethod(LinkMovementMethod.getInstance());

        holder.liveNoticeView.setOnClickListener(clickListeners.getItemClickListener());
    }

    /**
     * Runs on every bind, new or recycled, so every per-message property must be set here rather
     * than in bindCommonViews.
     */
    protected void bindContent(ChatViewHolder holder, int position) {

        // The first row always shows its time. For later rows, the gap to the previous message is
        // compared with 180000 (3*60*1000): a gap of 150000 hides the label, and a gap of 180000
        // shows it.
        BaseMessage message = getMessage(position);
        // 与上一条消息间隔不足3分钟时不显示时间
        if (position != 0 && getMessage(position).getMsg_time() - getMessage(position - 1).getMsg_time() < 3 * 60 * 1000) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(TimeFormatUtils.formatHourMinute(message.getMsg_time()));
        }

        // Each case casts to the message class tied to that type code, so a message whose class
        // does not match its code throws ClassCastException. Codes not listed bind nothing and
        // leave the content views as the previous bind left them.
        switch (message.getMsg_type()) {
            // Type code 1 is handled as a plain text message.
            case 1:
                bindTextMessage(holder, (SingleTextMessage) message, position);
                break;
            case SingleBaseMessage.MSG_TYPE_PICTURE:
                bindPictureMessage(holder, (SinglePictureMessage) message, position);
                break;
            case SingleBaseMessage.MSG_TYPE_VOICE:
                bindVoiceMessage(holder, (SingleVoiceMessage) message, position);
                break;
            case SingleBaseMessage.MSG_TYPE_EXPRESSION:
                bindExpressionMessage(holder, (SingleExpressionMessage) message, position);
                break;
            case SingleBaseMessage.MSG_TYPE_RECEIVE_GIFT:
                bindReceiveGiftMessage(holder, (SingleReceiveGiftMessage) message, position);
                break;
            case SingleBaseMessage.MSG_TYPE_INVITE_COME_INTO_ZHAI_BAR:
                bindInviteToRoomMessage(holder, (SingleInviteToRoomMessage) message, position);
                break;
            case SingleBaseMessage.MSG_TYPE_INVITE_JOIN_ZHAI_BAR:
                bindInviteJoinRoomMessage(holder, (SingleInviteJoinRoomMessage) message, position);
                break;
            case SingleBaseMessage.MSG_TYPE_HONG_BAO:
                bindHongBaoMessage(holder, (SingleHongBaoMessage) message, position);
                break;
            case SingleBaseMessage.MSG_TYPE_SEND_GIFT:
                bindSendGiftMessage(holder, (SingleSendGiftMessage) message, position);
                break;
            case SingleBaseMessage.MSG_TYPE_FRIEND_RELA_SHIP:
                bindLevelUpMessage(holder, (SingleRelaShipLevelUpMessage) message, position);
                break;
            case SingleBaseMessage.MSG_TYPE_RECEIVE_PRAISE:
                bindPraiseMessage(holder, (SingleReceivePraiseMessage) message, position);
                break;
            case SingleBaseMessage.MSG_TYPE_BLACK_LIST_NOTIFY:
                bindBlackListMessage(holder, (SingleBlackListNotifyMessage) message, position);
                break;
            case SingleBaseMessage.MSG_TYPE_REQUEST_ADD_FRIEND:
                bindAddFriendMessage(holder, (SingleRequestAddFriendMessage) message, position);
                break;
            case SingleBaseMessage.MSG_TYPE_SECURE_TIPS:
                bindSecureTipsMessage(holder, (SingleSecureTipsMessage) message, position);
                break;
            case SingleBaseMessage.MSG_TYPE_PRIVATE_LIVE:
                bindPrivateLiveMessage(holder, (SinglePrivateLiveMessage) message, position);
                break;
            default:
                break;
        }
    }

    private void bindTextMessage(ChatViewHolder holder, SingleTextMessage message, int position) {

        holder.showOnly(holder.contentView);

        // The position tag is what the shared long-click and link listeners receive with this
        // view.
        holder.contentView.setTag(position);

        if (message.isFromMe()) {
            holder.contentView.setLinkTextColor(context.getResources().getColor(R.color.link_color_from));
        } else {
            holder.contentView.setLinkTextColor(context.getResources().getColor(R.color.link_color_to));
        }

        // setLinkText must run first, because buildSpannable starts from the text it leaves in the
        // view and replaces each expression name found in the raw content with an image sized to
        // expressionTextWidth.
        holder.contentView.setLinkText(message.getContent());
        List<String> texts = ExpressionUtil.findExpressionNames(message.getContent());
        holder.contentView.setText(ExpressionUtil.buildSpannable(holder.contentView.getText(), texts, expressionTextWidth));
    }

    private void bindExpressionMessage(ChatViewHolder holder, SingleExpressionMessage message, int position) {
        holder.showOnly(holder.expressionView);
        // The emoji key is both resolved to the image URL and handed to GifTarget along with the
        // view it loads into.
        ImageLoadHelper.loadIntoTarget(context, UiUtils.resolvePicUrl(message.getEmojiKey()), new GifTarget(holder.expressionView, message.getEmojiKey()));
    }

    private void bindVoiceMessage(ChatViewHolder holder, SingleVoiceMessage message, int position) {
        holder.showOnly(holder.voiceView);

        holder.voiceView.setTag(position);

        holder.voiceView.setVoiceImage(message.getThumbnailPath());
        if (message.isFromMe()) {
            holder.voiceView.setDurationColor(context.getResources().getColor(R.color.white));
        } else {
            holder.voiceView.setDurationColor(context.getResources().getColor(R.color.orange_text_color));
        }
        // The duration gets a trailing double quote, so 12 shows as 12".
        holder.voiceView.setDuration(message.getDuration() + "\"");
        // The playing state is applied on every bind so that a recycled view does not keep the
        // animation of the message it showed before.
        if (message.isPlaying()) {
            holder.voiceView.startPlaying();
        } else {
            holder.voiceView.stopPlaying();
        }
    }

    /**
     * For own messages, the first switch renders the upload-side state. The second switch then
     * applies to messages of either direction. State codes that neither switch lists change
     * nothing.
     */
    private void bindPictureMessage(ChatViewHolder holder, SinglePictureMessage message, int position) {
        holder.showOnly(holder.pictureView);

        String picId = message.getObjectPath();
        holder.pictureView.setTag(position);
        holder.pictureView.setFailedButtonTag(position);
        // The image's tag is the object path, the same id handed to PictureMessageCallback when a
        // thumbnail is fetched.
        holder.pictureView.getPicImage().setTag(picId);
        // Type 0 marks an own message and 1 a received one, matching getItemViewType.
        holder.pictureView.setType(message.isFromMe() ? 0 : 1);

        // The message keeps a reference to the picture view it was last bound to.
        message.setTag(holder.pictureView);

        if (message.isFromMe()) {
            switch (message.getState()) {
                // State 1 is shown at 0 percent and then moved to state 2, so the next bind of
                // this row shows message.percent instead.
                case 1: {
                    holder.pictureView.setCombineBitmap(BlurImageCache.getInstance().getBlurBitmap(message.getThumbnailPath()));
                    holder.pictureView.setPercent(0);
                    holder.pictureView.setClickable(true);
                    holder.pictureView.showProgress();
                    message.setState(2);
                    break;
                }
                case 2: {
                    holder.pictureView.setCombineBitmap(BlurImageCache.getInstance().getBlurBitmap(message.getThumbnailPath()));
                    holder.pictureView.setPercent(message.percent);
                    holder.pictureView.setClickable(true);
                    holder.pictureView.showProgress();
                    break;
                }
                // State 4 keeps the blurred thumbnail without a progress bar only while the file
                // at the object path still exists. If the file is gone, the row shows the failed
                // view and ignores clicks.
                case 4: {
                    holder.pictureView.showProgress();
                    if (FileUtil.fileExists(message.getObjectPath())) {
                        holder.pictureView.setCombineBitmap(BlurImageCache.getInstance().getBlurBitmap(message.getThumbnailPath()));
                        holder.pictureView.setProgressVisible(false);
                        holder.pictureView.setClickable(true);
                    } else {
                        holder.pictureView.showFailed();
                        holder.pictureView.setClickable(false);
                    }
                    break;
                }
                // State 8 shows the blurred thumbnail with progress hidden and the view clickable.
                case 8: {
                    holder.pictureView.setCombineBitmap(BlurImageCache.getInstance().getBlurBitmap(message.getThumbnailPath()));
                    holder.pictureView.setProgressVisible(false);
                    holder.pictureView.hideProgress();
                    holder.pictureView.setClickable(true);
                }
                default:
                    break;
            }
        }

        switch (message.getState()) {
            // States 16 and 4096 show the failed view and disable clicks.
            case 16:
            case 4096: {
                holder.pictureView.showFailed();
                holder.pictureView.setClickable(false);
            }
            break;
            // States 256 and 512 leave the view unclickable, and every bind while in one of these
            // states starts another thumbnail load from the message's object state.
            case 256:
            case 512: {
                // set NoPicBitmap state
                holder.pictureView.showPlaceholder(R.mipmap.icon_picture_no);
                holder.pictureView.setProgressVisible(false);
                holder.pictureView.getPicImage().setCombine(true);
                holder.pictureView.setClickable(false);
                // 下载缩略图
                pictureLoader.loadThumbnail(message.getObjectState(), new PictureMessageCallback(this, picId, message, holder.pictureView));
                break;
            }
            // State 1024 shows the blurred thumbnail and accepts clicks; state 2048 below shows a
            // retry view that also accepts clicks.
            case 1024: {
                holder.pictureView.setCombineBitmap(BlurImageCache.getInstance().getBlurBitmap(message.getThumbnailPath()));
                holder.pictureView.setClickable(true);
            }
            break;
            case 2048: {
                holder.pictureView.showRetry();
                holder.pictureView.setClickable(true);
            }
            break;
        }
    }

    private void bindReceiveGiftMessage(ChatViewHolder holder, SingleReceiveGiftMessage message, int position) {
        holder.showOnly(holder.aniContentView);
        holder.aniContentView.setText(message.getContent());
    }

    private void bindInviteJoinRoomMessage(ChatViewHolder holder, SingleInviteJoinRoomMessage message, int position) {
        // Reuses the invite card binding unchanged, since a SingleInviteJoinRoomMessage is
        // accepted where a SingleInviteToRoomMessage is expected.
        bindInviteToRoomMessage(holder, message, position);
    }

    private void bindInviteToRoomMessage(ChatViewHolder holder, SingleInviteToRoomMessage message, int position) {
        holder.inviteView.setHeadViewUrl(UiUtils.resolvePicUrl(message.getIcon()));
        holder.inviteView.setName(message.getName());
        holder.inviteView.setContent(message.getContent());
        // Both the button and the card carry the position, because own cards take clicks on the
        // card and received ones on the button (see bindCommonViews).
        holder.inviteView.getInviteAccessBtn().setTag(position);
        holder.inviteView.setTag(position);
        holder.showOnly(holder.inviteView);
    }

    private void bindHongBaoMessage(ChatViewHolder holder, SingleHongBaoMessage message, int position) {

        // Types 1 and 2 render in hongBaoView: type 1 maps to view type 0 and shows the content,
        // and type 2 maps to view type 1 and shows the command text. Any other type becomes a
        // one-line notice in aniContentView, with the nickname highlighted in gray when it is not
        // blank.
        if (message.getType() == 1 || message.getType() == 2) {
            holder.showOnly(holder.hongBaoView);
            holder.hongBaoView.setTag(position);
            holder.hongBaoView.setFrom(message.isFromMe());
            if (message.getType() == 1) {
                holder.hongBaoView.setType(0);
                holder.hongBaoView.setMessage(message.getContent());
            } else {
                holder.hongBaoView.setType(1);
                holder.hongBaoView.setMessage(message.getCommand());
            }
            holder.hongBaoView.setGrabState(message.getState());
        } else {
            holder.showOnly(holder.aniContentView);
            if (TextHelper.isBlank(message.getNickname())) {
                holder.aniContentView.setText(message.getContent());
            } else {
                holder.aniContentView.setText(TextHelper.highlightWords(message.getContent(), ColorUtils.getGray777Color(1), new String[]{message.getNickname()}));
            }
        }
    }

    /**
     * Both directions join the same pieces in a different order. With nickname Nick, gift Rose and
     * num 3, own messages read you_send_the then NickRoseX3, and others read Nick then
     * you_send_the then RoseX3. The nickname is highlighted in gray either way.
     */
    private void bindSendGiftMessage(ChatViewHolder holder, SingleSendGiftMessage message, int position) {
        Logger.logInfo("position " + position + " is from me:" + message.isFromMe());
        holder.showOnly(holder.aniContentView);
        if (message.isFromMe()) {
            String content = context.getString(R.string.you_send_the) + message.getNickname() + message.getGiftName() + "X" + message.getNum();
            holder.aniContentView.setText(
                    TextHelper.highlightWords(content, ColorUtils.getGray777Color(1), new String[]{message.getNickname()}));
        } else {
            String content = message.getNickname() + context.getString(R.string.you_send_the) + message.getGiftName() + "X" + message.getNum();
            holder.aniContentView.setText(
                    TextHelper.highlightWords(content, ColorUtils.getGray777Color(1), new String[]{message.getNickname()}));
        }
    }

    private void bindLevelUpMessage(ChatViewHolder holder, SingleRelaShipLevelUpMessage message, int position) {
        holder.showOnly(holder.aniContentView);
        holder.aniContentView.setText(message.getContent());
    }

    private void bindPraiseMessage(ChatViewHolder holder, SingleReceivePraiseMessage message, int position) {
        holder.showOnly(holder.likeView);
        holder.likeView.setContent(message.getContent());
        holder.likeView.setBtnReplayTag(position);
    }

    private void bindBlackListMessage(ChatViewHolder holder, SingleBlackListNotifyMessage message, int position) {
        holder.showOnly(holder.aniContentView);
        // Only type 0 gets a clickable cancel_defriend word. When the content lacks that word,
        // linkifyText returns null and the plain content is shown.
        if (message.getType() == 0) {
            Spannable spannable = linkifyText(message.getContent(), YzApplication.context.getString(R.string.cancel_defriend));
            if (spannable != null) {
                holder.aniContentView.setText(spannable);
            } else {
                holder.aniContentView.setText(message.getContent());
            }
        } else {
            holder.aniContentView.setText(message.getContent());
        }
    }

    /**
     * Returns null when linkWord does not occur in fullContent; otherwise returns a copy of the
     * text with only the first occurrence made clickable. For content "Tap Undo now" and linkWord
     * "Undo", indexOf gives 4 and the span covers 4 to 8.
     */
    private Spannable linkifyText(String fullContent, String linkWord) {
        SpannableStringBuilder builder = null;
        int start = fullContent.indexOf(linkWord);
        if (start < 0)
            return builder;
        int end = start + linkWord.length();
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                // The span draws in the paint's link color, without an underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {

                // A tap opens BlackListActivity_ using the adapter's context.
                BlackListActivity_.intent(context).start();
            }
        };
        builder = new SpannableStringBuilder(fullContent);
        builder.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void bindAddFriendMessage(ChatViewHolder holder, SingleRequestAddFriendMessage message, int position) {
        holder.showOnly(holder.requestAddFriendView);
        // The position is handed to the view together with the content, in place of the tag other
        // rows use.
        holder.requestAddFriendView.setContent(message.getContent(), position);
        if (!message.isFromMe()) {
        }

    }

    private void bindSecureTipsMessage(ChatViewHolder holder, SingleSecureTipsMessage message, int position) {
        holder.showOnly(holder.aniContentView);
        holder.aniContentView.setText(message.getContent());
    }

    private void bindPrivateLiveMessage(ChatViewHolder holder, SinglePrivateLiveMessage message, int position) {
        holder.showOnly(holder.liveNoticeView);
        holder.liveNoticeView.setTag(position);

        // The rounded placeholder is set synchronously first, so a recycled row does not show the
        // previous face while AsyncImageLoader fetches the new one.
        holder.liveNoticeView.getHeadView().setImageBitmap(loadCachedBitmap(R.mipmap.icon_placeholder_face, DensityUtil2.dipToPx(10)));
        AsyncImageLoader.loadSmallImage(UiUtils.resolveImageUrl(message.getFace()), holder.liveNoticeView.getHeadView(), -1);

        holder.liveNoticeView.setTitle(message.getTitle());
        holder.liveNoticeView.setContent(message.getContent());
    }

    /**
     * Decodes and rounds the resource once, then serves it from the shared BitmapCache keyed by
     * the resource id. The key ignores cornerRadius, so a later call with the same resource but
     * another radius gets the first rounded bitmap.
     */
    private Bitmap loadCachedBitmap(int resId, int cornerRadius) {
        String cacheKey = "" + resId;
        Bitmap bitmap = bitmapCache.getBitmap(cacheKey);
        if (bitmap == null) {
            Bitmap drawableBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            bitmap = BitmapUtil.getRoundedBitmap(drawableBitmap, cornerRadius);
            bitmapCache.putBitmap(cacheKey, bitmap);
        }
        return bitmap;
    }

    /**
     * Inserts the batch at the front in its given order, without checking for duplicates. Like
     * addMessage, it does not call notifyDataSetChanged, so the caller must do so for the list to
     * redraw.
     */
    public void addMessages(List<BaseMessage> messages) {
        synchronized (this.messages) {
            this.messages.addAll(0, messages);
        }
    }

    /**
     * Appends only when no equal message (by equals) is already present. Holding the list's lock
     * makes the check and the add a single step.
     */
    public void addMessage(BaseMessage message) {
        synchronized (this.messages) {
            if (!this.messages.contains(message)) {
                this.messages.add(message);
            }
        }
    }

    /**
     * Updates only the first SingleHongBaoMessage whose bId equals the given one, then refreshes
     * the list. With no match, nothing changes and no refresh happens.
     */
    public void updateHongBaoState(String bId, int state) {
        synchronized (this.messages) {
            for (BaseMessage message : this.messages) {
                if (message instanceof SingleHongBaoMessage) {
                    SingleHongBaoMessage hongBaoMsg = (SingleHongBaoMessage) message;
                    if (hongBaoMsg.getbId().equals(bId)) {
                        hongBaoMsg.setState(state);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Holds every view of a row. The constructor registers the switchable content views with the
     * ViewSelector base through addView; timeView, headView, postView and nicknameView are not
     * registered.
     */
    protected static class ChatViewHolder extends ViewSelector {

        TextView timeView;
        FaceImageView headView;
        ImageView postView;
        TextView nicknameView;
        LinkTextView contentView;
        InviteChatToRoomItemView inviteView;
        VoiceItemView voiceView;
        HongBaoMessageRecordView hongBaoView;
        GifImageView expressionView;
        ChatPictureImageView pictureView;
        ChatActionView actionView;
        ChatLikeView likeView;
        TextView aniContentView;
        LiveNoticeView liveNoticeView;
        ChatRequestAddFriendView requestAddFriendView;

        public ChatViewHolder(View convertView, int viewType) {

            pictureView = (ChatPictureImageView) convertView.findViewById(R.id.pic_image_view);
            addView(pictureView);

            timeView = (TextView) convertView.findViewById(R.id.tv_time);

            headView = (FaceImageView) convertView.findViewById(R.id.iv_head);

            postView = (ImageView) convertView.findViewById(R.id.iv_post);

            nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);

            contentView = (LinkTextView) convertView.findViewById(R.id.tv_message_content);

            inviteView = (InviteChatToRoomItemView) convertView.findViewById(R.id.chat_invite_view);

            voiceView = (VoiceItemView) convertView.findViewById(R.id.item_voice_view);

            hongBaoView = (HongBaoMessageRecordView) convertView.findViewById(R.id.hongbao_view);

            expressionView = (GifImageView) convertView.findViewById(R.id.expression_view);

            actionView = (ChatActionView) convertView.findViewById(R.id.action_view);

            likeView = (ChatLikeView) convertView.findViewById(R.id.like_view);

            aniContentView = (TextView) convertView.findViewById(R.id.tv_ani_content);

            liveNoticeView = (LiveNoticeView) convertView.findViewById(R.id.live_notice_view);

            requestAddFriendView = (ChatRequestAddFriendView) convertView.findViewById(R.id.request_add_friend_view);

            // The holder is stored on the row view so getView can recover it from a recycled
            // convertView.
            convertView.setTag(this);

            addView(contentView);
            addView(inviteView);
            addView(voiceView);
            addView(hongBaoView);
            addView(expressionView);
            addView(actionView);
            addView(aniContentView);
            addView(likeView);
            addView(liveNoticeView);
            addView(requestAddFriendView);
        }

    }
}
