/*
 * Server result listing radio entries, each of which can render its content text with colored
 * spans described by its tips. getColorfulString pairs each mark range with the color at the same
 * index. setColor then applies one foreground color span per pair, using TextHelper to parse the
 * color and the range numbers.
 */
package com.ixnetor.community.entity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.util.ListUtils;
import com.ixnetor.community.util.TextHelper;

import java.util.List;

public class LoopBroadcastBean extends ServerResult {
    /**
     * rid : 35
     * fortype : 1
     * tips : {"mark":[],"color":[],"clickType":[],"clickParam":[],"clickMark":[]}
     * inter : 1800
     * switched : 1
     * isactive : 0
     * priority : 1
     */

    public List<RadioEntity> radio;

    public static class RadioEntity {
        public int rid;
        public int fortype;
        public String radio;
        public String content;
        public TipsEntity tips;
        public int inter;
        public int switched;
        public int isactive;
        public int priority;


        public static class TipsEntity {

            public List<String> mark;
            public List<String> color;
            public List<?> clickType;
            public List<?> clickParam;
            public List<?> clickMark;
        }

        public SpannableString getColorfulString() {

            // The content is wrapped as is, so with no tips, colors or marks the result carries no
            // spans at all.
            SpannableString spannableString = new SpannableString(content);
            // Both lists must be non-empty for any coloring, so an empty color list skips every
            // mark.
            if (tips != null && !ListUtils.isEmpty(tips.color) && !ListUtils.isEmpty(tips.mark)) {
                // mark i is paired with color i, and the loop length follows the shorter list.
                for (int i = 0; i < Math.min(tips.color.size(), tips.mark.size()); i++) {
                    setColor(spannableString, tips.mark.get(i), tips.color.get(i));
                }
            }

            return spannableString;
        }

        // mark 形如 "start-end"，end 包含在内
        private void setColor(SpannableString spannableString, String mark, String color) {
            int colorValue = TextHelper.parseHexColor(color);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorValue);
            // For example, mark 2-5 splits into 2 and 5, and the span covers indices 2 through 5
            // by ending at 6. A mark needs a dash: with none, markSplit has one element and
            // reading index 1 throws.
            String[] markSplit = mark.split("-");
            // The end argument of setSpan is exclusive, hence the +1. SPAN_INCLUSIVE_EXCLUSIVE
            // makes text inserted at the span's start join it, while text inserted at its end does
            // not.
            spannableString.setSpan(foregroundColorSpan, TextHelper.toInt(markSplit[0]), TextHelper.toInt(markSplit[1]) + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }


}
