/*
 * Tip message for the room chat, with factory methods for common tips and a renderer that styles
 * its text. Each factory sets msg from a string resource, a config cue or the caller, and some
 * also set parallel color and mark lists. getColorfulString layers spans over msg: level icons for
 * #LV:n# tokens, colour highlights and clickable name-card ranges. It then inserts drawable icons
 * at imgMark positions, picked by getColorfulWithIconString from imgType at the same index.
 */
package com.ixnetor.community.entity.im.room.msg;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseEntity.BaseTipsMessage;
import com.ixnetor.community.entity.netbean.UserConfig;
import com.ixnetor.community.helper.LevelColors;
import com.ixnetor.community.helper.UserConfigManager;
import com.ixnetor.community.ui.view.CenteredImageSpan;
import com.ixnetor.community.ui.view.CenteredUrlImageSpan;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.LiveRoomLauncher;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.TextHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TipsMsg extends BaseTipsMessage {
    public static final int CLICK_TYPE_OPEN_NAME_CARD = 1;
    public List<String> color;// 小秘书相关
    public List<String> mark;
    public List<String> imgType;
    public List<Integer> imgMark;
    public List<String> clickMark;
    public List<ClickParamEntity> clickParam;
    public List<Integer> clickType;
    public String msg;

    /**
     * Takes its text and highlight lists from the config cue keyed by the secure_tips resource
     * string; the lists are assigned, not copied, so they are the cue's own objects. The cue and
     * its tips must not be null.
     */
    public static TipsMsg getGreenTips() {
        UserConfig.CueEntity cue = UserConfigManager.getInstance().getCue(
                YzApplication.context.getResources().getString(R.string.secure_tips));
        TipsMsg tipsMsg = new TipsMsg();
        tipsMsg.msg = cue.content;
        tipsMsg.color = cue.tips.color;
        tipsMsg.mark = cue.tips.mark;
        return tipsMsg;
    }

    public static TipsMsg buildNormalTips(String body) {
        TipsMsg tipsMsg = new TipsMsg();
        tipsMsg.msg = body;
        return tipsMsg;
    }

    public static TipsMsg getNetworkGPRSTips(boolean isBroadcast) {
        TipsMsg gprsMsg = new TipsMsg();
        // isBroadcast picks the anchor wording when true and the viewer wording otherwise.
        if (isBroadcast) {
            gprsMsg.msg = YzApplication.context.getString(
                    R.string.anchor_tips_your_using_gprs_data);
        } else {
            gprsMsg.msg = YzApplication.context.getString(
                    R.string.viewer_tips_your_using_gprs_data);
        }
        return gprsMsg;
    }

    public static TipsMsg getBeManagerTips() {
        TipsMsg tipsMsg = new TipsMsg();
        tipsMsg.msg = YzApplication.context.getString(R.string.you_are_invited_be_manager);
        return tipsMsg;
    }

    public static TipsMsg getCancelBeManagerTips() {
        TipsMsg tipsMsg = new TipsMsg();
        tipsMsg.msg = YzApplication.context.getString(R.string.you_are_cancel_be_manager);
        return tipsMsg;
    }

    /**
     * 弹幕发送提示
     *
     * @return
     */
    public static TipsMsg getBarrageSendTips() {
        TipsMsg tipsMsg = new TipsMsg();
        tipsMsg.color = new ArrayList<>();
        tipsMsg.msg = YzApplication.context.getString(R.string.tips_barrage_must_level_more_than_three);
        tipsMsg.color.add("e0e0e0");
        tipsMsg.mark = new ArrayList<>();
        // One colour over the whole message: the mark runs from 0 to the last index, so a
        // 20-character message gets "0-19".
        tipsMsg.mark.add("0-" + (tipsMsg.msg.length() - 1));
        return tipsMsg;
    }

    /**
     * 粉丝团发送提示
     *
     * @return
     */
    public static TipsMsg getFansGroupSendTips() {
        // Builds the same text, colour and mark as getBarrageSendTips.
        TipsMsg tipsMsg = new TipsMsg();
        tipsMsg.color = new ArrayList<>();
        tipsMsg.msg = YzApplication.context.getString(R.string.tips_barrage_must_level_more_than_three);
        tipsMsg.color.add("e0e0e0");
        tipsMsg.mark = new ArrayList<>();
        tipsMsg.mark.add("0-" + (tipsMsg.msg.length() - 1));
        return tipsMsg;
    }


    /**
     * 根据颜色和mark进行染色
     *
     * @return
     */
    public SpannableString getColorfulString(TextView textView, final TipsClickListener listener) {
        SpannableString string = new SpannableString(msg);
        // Level icons, highlights and click spans share one try; any failure logs msg and returns
        // the spans made so far, skipping the icon pass.
        try {
            //处理等级标签
            String patternStr1 = "#LV:(\\d+)#";
            Matcher matcher1 = Pattern.compile(patternStr1).matcher(msg);
            while (matcher1.find()) {
                // Each token such as "#LV:7#" at 4..10 gets a level icon span over those
                // characters; the digits are parsed as an int.
                int level = Integer.valueOf(matcher1.group(1));
                CenteredUrlImageSpan span = new CenteredUrlImageSpan(textView,
                        LevelColors.getLevelColorValue(level),
                        LevelHotHelper.getInstance().getLevelIconUrl(level));
                string.setSpan(span, matcher1.start(), matcher1.end(),
                        SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            }


            string = LiveRoomLauncher.applyHighlights(string, color, mark);

            for (int i = 0, count = clickMark == null ? 0 : clickMark.size(); i < count; i++) {
                LiveRoomLauncher.TextRange textRange = LiveRoomLauncher.parseRange(clickMark.get(i));
                if (textRange == null) {
                    // An unparseable click range returns at once, so later click spans and all
                    // imgMark icons are skipped.
                    return string;
                }
                // Only type 1 gets a span; clickType must be at least as long as clickMark.
                if (clickType.get(i) == CLICK_TYPE_OPEN_NAME_CARD) {
                    final int finalI = i;
                    TextHelper.setClickableSpan(textView, textRange.start, textRange.end, string, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // clickParam and listener are resolved on tap, so a short clickParam
                            // fails only when the span is clicked.
                            listener.click(clickParam.get(finalI).uid);
                        }
                    });
                }


            }


        } catch (Exception e) {
            Logger.logInfo("liveChatMsg -> " + msg);
            e.printStackTrace();
            return string;
        }

        if (imgMark != null && imgMark.size() != 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    string);
            // An out-of-range imgMark during insertion returns the text without any spaces or
            // icons; a failure while setting icons keeps those already set.
            try {
                // With imgMark [2, 5] on "abcdef" the spaces land at 2 and 6, giving "ab cde f";
                // the +i offset assumes imgMark is ascending.
                for (int i = 0; i < imgMark.size(); i++) {
                    builder.insert(imgMark.get(i) + i, " "); // 先插入占位空格，位置随已插入的空格数后移
                }
                // The builder carries the earlier spans along as text shifts, and the new
                // SpannableString copies them.
                string = new SpannableString(builder);
                for (int i = 0; i < imgMark.size(); i++) {
                    int startIndex = imgMark.get(i) + i; // 前面已插入 i 个空格
                    int imgID = getColorfulWithIconString(i);
                    // -1 means no icon for this index, so that inserted space stays as plain text.
                    if (imgID != -1) {
                        final Drawable drawable = YzApplication.context.getResources().getDrawable(imgID);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                        CenteredImageSpan span = new CenteredImageSpan(
                                drawable);
                        string.setSpan(span, startIndex, startIndex + 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
            }
        }
        return string;
    }

    public int getColorfulWithIconString(Integer index) {
        // Returns the tag drawable only for "newer" at an index that imgType has; a missing list,
        // a shorter list or any other value gives -1.
        if (imgType != null && imgType.size() != 0 && index < imgType.size()) {
            switch (imgType.get(index)) {
                case "newer":
                    return R.mipmap.icon_new_person_tag;
            }
        }
        return -1;
    }

    public static class ClickParamEntity {
        public int uid;
    }

    /**
     * Receives the uid from the clickParam entry of the tapped range.
     */
    public interface TipsClickListener {
        void click(int uid);
    }
}
