/*
 * Ack packet for an entry push: a user, a vehicle entity, a count and tips.
 * TipsEntity.getColorfulString turns tips.msg into a styled string in three passes: a level icon
 * over each #LV:n# token, colour highlights from color and mark, then clickable name-card ranges
 * from clickMark, clickType and clickParam. The three click lists are index-aligned, and the
 * clickParam entry is read only when a span is tapped.
 */
package com.ixnetor.community.entity.im.room.msg;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.ixnetor.community.base.BaseEntity.BaseAckPacket;
import com.ixnetor.community.helper.LevelColors;
import com.ixnetor.community.ui.view.CenteredUrlImageSpan;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.LiveRoomLauncher;
import com.ixnetor.community.util.TextHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushZuojiaEnter extends BaseAckPacket {
    public static final int CLICK_TYPE_OPEN_NAME_CARD = 1;
    public UserEntity user;
    public TipsEntity tips;
    public int num;
    public VehicleEntity vehicle;

    public static class UserEntity {
        public int age;
        public String face;
        public int level;
        public int lev;
        public String xingzuo;
        public int sex;
        /**
         * 如果是消息提示进入房间，并且是第一次进来，会有这个字段返回：即1就是新人，0是老人
         */
        public int isnew;
        public int gag;
        public String nickname;
        public int uid;
    }

    public static class VehicleEntity {
        public int mid;
        public String mname;
        public String resource;
        public String makewords;
    }

    public static class TipsEntity {
        public String msg;
        public List<String> color;
        public List<String> mark;
        public List<String> clickMark;
        public List<ClickParamEntity> clickParam;
        public List<Integer> clickType;

        /**
         * 根据颜色和mark进行染色
         *
         * @return
         */
        public SpannableString getColorfulString(TextView textView, final TipsMsg.TipsClickListener listener) {
            SpannableString string = new SpannableString(msg);
            try {
                //处理等级标签
                String patternStr1 = "#LV:(\\d+)#";
                // Example: in "Hi #LV:12# joined" the token spans 3 to 10, yields level 12, and an
                // icon span covers those seven characters.
                Matcher matcher1 = Pattern.compile(patternStr1).matcher(msg);
                while (matcher1.find()) {
                    int level = Integer.valueOf(matcher1.group(1));
                    CenteredUrlImageSpan span = new CenteredUrlImageSpan(textView,
                            LevelColors.getLevelColorValue(level),
                            LevelHotHelper.getInstance().getLevelIconUrl(level));
                    string.setSpan(span, matcher1.start(), matcher1.end(),
                            SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                // A failure here, such as a digit run too long for an int, returns the text with
                // no highlights or click spans at all.
                return string;
            }


            string = LiveRoomLauncher.applyHighlights(string, color, mark);

            // clickType must be non-null and at least as long as clickMark, since it is read at
            // each index outside any try.
            for (int i = 0, count = clickMark == null ? 0 : clickMark.size(); i < count; i++) {
                LiveRoomLauncher.TextRange textRange = LiveRoomLauncher.parseRange(clickMark.get(i));
                if (textRange == null) {
                    // The first unparseable range ends the loop, so later click entries are
                    // dropped while earlier spans stay.
                    break;
                }
                if (clickType.get(i) == CLICK_TYPE_OPEN_NAME_CARD) {
                    final int finalI = i;
                    TextHelper.setClickableSpan(textView, textRange.start, textRange.end, string, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // clickParam and listener are read at tap time, so a missing entry
                            // fails only when the span is clicked.
                            listener.click(clickParam.get(finalI).uid);
                        }
                    });
                }


            }


            return string;
        }

        public static class ClickParamEntity {
            public int uid;
        }
    }
}
