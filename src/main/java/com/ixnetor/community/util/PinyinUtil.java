/*
 * Converts Chinese text to toneless lowercase pinyin with pinyin4j and derives the uppercase sort
 * letter used for alphabetical lists. toPinyin converts every character. getFirstLetterPinyin
 * returns the whole pinyin of the first character only, or '#' for blank text or a leading
 * character that is neither a CJK ideograph nor an ASCII letter. getSortLetter uppercases the
 * first char of that result.
 */
package com.ixnetor.community.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {

    //获得汉字拼音
    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        //创建输出转换
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        //设置转换类型，小写
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        //音调是否需要转换
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        //设置VCharType U特殊处理。。。
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        char[] chars = text.trim().toCharArray();

        String[] pingyins;

        StringBuilder pinyinBuilder = new StringBuilder();
        try {
            for (int i = 0; i < chars.length; i++) {
                pingyins = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
                // Only the first reading of a character with several readings is kept. Characters
                // with no reading, such as digits or Latin letters, are lowercased and appended
                // unchanged.
                if (pingyins != null && pingyins.length > 0) {
                    pinyinBuilder.append(pingyins[0]);
                } else {
                    pinyinBuilder.append(Character.toLowerCase(chars[i]));
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // If the format is rejected, the pinyin built so far is returned.
            e.printStackTrace();
        }
        return pinyinBuilder.toString();
    }

    /**
     * 获取首字的拼音
     */
    public static String getFirstLetterPinyin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        //设置转换类型，小写
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        //音调是否需要转换
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        String firstLetter;

        // The check reads the untrimmed first character, so text with leading whitespace yields
        // '#', while the conversion below uses the trimmed text.
        if (TextHelper.isBlank(text) || isNotChineseOrLetter(text.substring(0, 1))) {
            //如果是空或者不是汉字和字母，返回 #
            firstLetter = "#";
        } else {

            char c = text.trim().charAt(0);

            StringBuilder stringBuilder = new StringBuilder();
            try {
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (pinyins != null) {
                    stringBuilder.append(pinyins[0]);//取第一个读音
                } else {
                    stringBuilder.append(c);//非汉字保持原字符
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            firstLetter = stringBuilder.toString();
        }
        return firstLetter;

    }

    /**
     * Example: '北京' gives 'bei' and so 'B', 'apple' gives 'a' and 'A', and '123' gives '#', which
     * toUpperCase leaves as '#'.
     */
    public static char getSortLetter(String str) {
        String firstLetterPinyin = getFirstLetterPinyin(str);
        return Character.toUpperCase(firstLetterPinyin.charAt(0));
    }

    /**
     * 判断是否既不是中文汉字也不是字母
     */
    public static boolean isNotChineseOrLetter(String cnORen) {
        // The first pattern accepts one or more ideographs in 4E00..9FA5 and the second exactly
        // one ASCII letter, so a two-letter string counts as neither.
        return !(cnORen.matches("[\\u4E00-\\u9FA5]+") || cnORen.matches("[A-Za-z]"));
    }

}
