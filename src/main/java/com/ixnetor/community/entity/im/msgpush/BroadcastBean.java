/*
 * Data for a broadcast push: a user, an optional room info block, a priority, text content and
 * colour tips. getColorfulString and getRoomfulString each wrap one text (content or info.content)
 * in a SpannableString. Each hands every index-matched pair of mark and color to setColor, which
 * adds a foreground colour span. Both nested TipsBean types have the same two lists, so one
 * setColor serves both paths.
 */
package com.ixnetor.community.entity.im.msgpush;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.ixnetor.community.util.ListUtils;
import com.ixnetor.community.util.TextHelper;

import java.util.List;

public class BroadcastBean {

    public UserBean user;
    public InfoBean info;
    public int priority;
    public String content;
    public TipsBean tips;
    public String msgid;

    /**
     * Colours content with tips. Each color entry pairs with the mark at the same index, and the
     * loop runs over the shorter of the two lists.
     */
    public SpannableString getColorfulString() {
        SpannableString string = new SpannableString(content);
        if (tips != null && !ListUtils.isEmpty(tips.color) && !ListUtils.isEmpty(tips.mark)) {
            for (int i = 0; i < Math.min(tips.color.size(), tips.mark.size()); i++) {
                setColor(string, tips.mark.get(i), tips.color.get(i));
            }
        }
        return string;
    }

    /**
     * A mark is "start-end" with both ends inclusive, so one is added to the end to get the
     * exclusive span end; mark "2-5" colours characters 2 to 5 as span 2..6. A mark without a dash
     * fails when index 1 is read.
     */
    private void setColor(SpannableString string, String mark, String color) {
        int parseHexColor = TextHelper.parseHexColor(color);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(parseHexColor);
        String markArray[] = mark.split("-");
        string.setSpan(colorSpan, TextHelper.toInt((Object) markArray[0]), TextHelper.toInt((Object) markArray[1]) + 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public SpannableString getRoomfulString() {
        // With no info block the result is an empty, unstyled string rather than null.
        if (info == null) {
            return new SpannableString("");
        }
        SpannableString string = new SpannableString(info.content);
        if (info.tips != null && !ListUtils.isEmpty(info.tips.color) && !ListUtils.isEmpty(info.tips.mark)) {
            for (int i = 0; i < Math.min(info.tips.color.size(), info.tips.mark.size()); i++) {
                setColor(string, info.tips.mark.get(i), info.tips.color.get(i));
            }
        }
        return string;
    }

    public static class UserBean {

        public int uid;
        public String face;
        public int level;
        public String nickname;
        public int sex;
        public int age;
        public String constellation;
        public String markname;
    }

    public static class TipsBean {

        public List<String> color;
        public List<String> mark;
    }

    public static class InfoBean {

        public int gid;
        public int roomId;
        public String content;
        public TipsBean tips;

        public static class TipsBean {

            public List<String> color;
            public List<String> mark;
        }
    }
}
