/*
 * String and span utilities for TextViews: coloring found words, making a range clickable, blank
 * checks, lenient integer parsing, file name splitting, and a display-width count in which
 * characters taking three UTF-8 bytes count as 2 and all others count as 1. The highlight methods
 * build a new SpannableString from the text, add ForegroundColorSpans at computed offsets, and
 * leave it to the caller to set the result on a view.
 */
package com.ixnetor.community.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixnetor.community.ui.view.movement.ClickMovementMethod;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TextHelper {

    private static final Pattern emailPattern = Pattern
            .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    private static final Pattern mobilePattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
    private static final Pattern chineseNamePattern = Pattern
            .compile("^[\\u4e00-\\u9fa5]*$ ");
    private static final Pattern idCardPattern = Pattern
            .compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");

    /**
     * Only the length of key is used, so the caller must pass the index where key actually occurs;
     * setSpan throws if the range runs past the end of the text.
     */
    public static SpannableString setColorSpan(String text, String key, int startIndex, final int color) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
                new ForegroundColorSpan(color), startIndex,
                startIndex + key.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    public static boolean isLetters(CharSequence cs) {
        if (isBlank(cs)) {
            return false;
        } else {
            // letterPattern is anchored, so every char must be an ASCII letter; blank input is
            // rejected before matching.
            return letterPattern.matcher(cs).matches();
        }
    }

    private static final Pattern letterPattern = Pattern
            .compile("^[A-Za-z]+$");


    /**
     * Any failure, including null or "1.5", prints the stack trace and returns defValue; "12"
     * returns 12.
     */
    public static int parseIntOr(String str, int defValue) {
        try {
            defValue = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }


    public static int toInt(Object obj) {
        // Parses the object's toString: Integer 7 gives 7, but Double 7.0 gives "7.0", which fails
        // and yields 0.
        return obj != null ? parseIntOr(obj.toString(), 0) : 0;
    }


    public static SpannableString highlightWords(String text, int color, String... words) {
        // Styling
        SpannableString spanText = new SpannableString(text);
        if (words != null && words.length > 0) {
            int currentIndex;
            for (String eachWord : words) {
                // Whitespace-only words are skipped; this also keeps an empty word out, which
                // would otherwise match at every index without advancing and loop forever.
                if (TextUtils.isEmpty(eachWord.trim())) {
                    continue;
                }
                currentIndex = 0;
                while (text.indexOf(eachWord, currentIndex) >= 0) {
                    int startIndex = text.indexOf(eachWord,
                            currentIndex);
                    // The search resumes after each match, so matches never overlap: "aa" in "aaa"
                    // colors only offsets 0 to 2.
                    currentIndex = startIndex + eachWord.length();
                    // EXCLUSIVE_INCLUSIVE here, unlike the other methods, so text inserted right
                    // after a word takes its color.
                    spanText.setSpan(new ForegroundColorSpan(color),
                            startIndex, startIndex + eachWord.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

            }
        }
        return spanText;
    }

    public static SpannableString highlightKeyword(String text, String key, int keyIndex) {
        return setColorSpan(text, key, keyIndex, Color.parseColor("#ff6600"));
    }

    public static boolean isNotBlank(String input) {
        return !isBlank(input);
    }

    public static SpannableString highlightWordsInColors(String text, String[] words,
                                                         int[] colors) {
        // Styling
        SpannableStringBuilder spanText = new SpannableStringBuilder(text);
        int i = 0;
        for (String eachWord : words) {
            for (int startIndex : indexesOf(text, eachWord)) {
                // i counts matches across all words, so colors cycle per match, not per word:
                // words {"a","b"} with colors {R,G} over "aab" give a@0 R, a@1 G, b@2 R. colors
                // must be non-empty, or the modulo throws.
                int color = colors[i % colors.length];
                spanText.setSpan(new ForegroundColorSpan(color), startIndex,
                        startIndex + eachWord.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                i++;
            }
        }
        return new SpannableString(spanText);
    }

    /**
     * Returns all the indices of occurrences of a given word.
     */
    private static Integer[] indexesOf(String inString, String word) {
        List<Integer> indexes = new ArrayList<Integer>();

        int pos = 0;
        // An empty word returns no indexes instead of looping forever at the same position.
        while (!word.isEmpty()) {
            int index = inString.indexOf(word, pos);
            if (index >= 0) {
                indexes.add(index);
                pos = index + word.length();
            } else {
                break;
            }
        }

        Integer[] indexArray = new Integer[indexes.size()];
        return indexes.toArray(indexArray);
    }


    public static void setClickableSpan(TextView tv, int start, int end, final SpannableString ss, final View.OnClickListener listener) {
        // The movement method lets touches on the TextView reach the ClickableSpan; the caller
        // must still set ss as tv's text.
        tv.setMovementMethod(new ClickMovementMethod());
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            // The empty override stops the default link color and underline from being applied to
            // the range.
            @Override
            public void updateDrawState(TextPaint ds) {

            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public static boolean isBlank(CharSequence text) {
        if (text == null || "".equals(text)) {
            return true;
        }
        int l = text.length();
        for (int i = 0; i < l; i++) {
            char c = text.charAt(i);
            // Only space, tab, CR and LF count as blank; any other char, such as a non-breaking
            // space, makes the text non-blank.
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    public static String truncateToByteLength(String str,
                                              int byteLength) {
        int count = 0;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            String subStr = str.substring(i, i + 1);

            try {
                // Chars whose UTF-8 form takes three bytes, such as CJK, count 2 and all others
                // count 1. For "ab中文" with byteLength 3: a gives 1, b gives 2, 中 makes 4 > 3, so
                // the result is "ab".
                if (subStr.getBytes("utf-8").length == 3) {
                    count += 2;
                } else {
                    count++;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (count > byteLength) {
                str = str.substring(0, i);
                break;
            }
        }
        return str;
    }

    public static int byteLength(String str) {
        int count = 0;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            String subStr = str.substring(i, i + 1);
            try {
                // Same weighting as truncateToByteLength: "ab中文" gives 6.
                if (subStr.getBytes("utf-8").length == 3) {
                    count += 2;
                } else {
                    count++;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return count;
    }


    public static String getAfterLastDot(String text) {
        if (text.contains(".")) {
            int lastIndexOf = text.lastIndexOf(".");
            // "a.png" gives "png", while a trailing dot ("a.") or no dot at all gives "".
            if (lastIndexOf < (text.length() - 1)) {
                return text.substring(lastIndexOf + 1);
            }
        }
        return "";
    }


    public static String stripExtension(String text) {
        if (text.contains(".")) {
            int lastIndexOf = text.lastIndexOf(".");
            // Cuts only when something follows the last dot: "a.b.png" becomes "a.b", while "a."
            // and "ab" are returned unchanged.
            if (lastIndexOf < (text.length() - 1)) {
                text = text.substring(0, lastIndexOf);
            }
        }
        return text;
    }


    public static String emptyIfBlank(String s) {
        return isBlank(s) ? "" : s;
    }


    public static int parseHexColor(String color) {
        int colorInt = Color.WHITE;
        if (!isBlank(color)) {
            try {
                // The caller passes hex without "#", for example "ff0000"; blank or malformed
                // input leaves Color.WHITE.
                colorInt = Color.parseColor("#" + color);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return colorInt;
    }
}
