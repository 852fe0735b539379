/*
 * Counts down in one-second ticks, rewriting a TextView from a template in which #Number# is
 * replaced by the seconds left, and keeps the view disabled and selected until the countdown ends.
 * setSpanStyle switches to a styled mode that puts the number in parentheses and scales a chosen
 * character range. When the countdown finishes, the finish text is shown and the view is enabled
 * again. Finishing or cancelling releases the view.
 */
package com.ixnetor.community.helper;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.ixnetor.community.util.Logger;

/**---------------------------------
 * 用来做时间倒计时,自定义Text内容
 * TextView必须含有如下格式(android:text="重新发送#Number#s")字符串 如果是默认的样式这是将#Number#字符串替换为 整数时间
 * 如果想自定显示样式，通过  :setSpanStyle(float proportion, int spanStart, int spanEnd, float textSizeSp) 来自定义
 */
public class TextCountDownTimer extends CountDownTimer {
    // 获取大小比例
    private float    sizeRatio = 1f;
    // SpannableString chang style
    private int      spanStart = 0;
    private int      spanEnd   = 0;

    /**
     * 0 means onFinish leaves the text size unchanged; any other value is applied through
     * setTextSize at the end.
     */
    private float    textSize  = 0;

    private String   finishText;
    private String   textTemplate;
    private TextView textView;

    /**
     * 时间统计
     *
     * @param millisInFuture    new 对象的时候时间
     * @param textView          textView
     * @param originText        android:text="重新发送#Number#s
     * @param finishText        计时完后的状态
     */
    public TextCountDownTimer(long millisInFuture, TextView textView, String originText, String finishText) {
        super(millisInFuture, 1000);
        this.textView = textView;
        this.textTemplate = originText;
        this.finishText = finishText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A ratio of exactly 1, the default, selects the plain form. For example, the template
        // "Resend #Number#s" with 59,800 ms left gives "Resend 59s", since the division truncates;
        // any other ratio gives "Resend (59)s" with the span range scaled.
        if (sizeRatio != 1f) {
            String msg = textTemplate.replace("#Number#", "(" + millisUntilFinished / 1000 + ")");
            SpannableString msp = new SpannableString(msg);
            // spanStart and spanEnd index the text after replacement, so they must account for the
            // parentheses and the digits.
            msp.setSpan(new RelativeSizeSpan(sizeRatio), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(msp);
        } else {
            textView.setText(textTemplate.replace("#Number#", millisUntilFinished / 1000 + ""));
        }
        Logger.logInfo("-----------" + textTemplate.replace("#Number#", millisUntilFinished / 1000 + "") + "-----------");
        textView.setEnabled(false);
        textView.setSelected(true);
    }

    /**
     *
     * textView必须含有如下格式(android:text="重新发送#Number#s")字符串
     * 方便后期时间统计自定义 :text 到时间为0的时候还是还是显示 text值
     *
     * @param proportion 比例
     * @param spanStart  开始计算的字符
     * @param spanEnd    结束字符 需要大于开始字符
     * @param textSizeSp 字号 如果为0 则不改变大小
     */
    public void setSpanStyle(float proportion, int spanStart, int spanEnd, float textSizeSp) {
        this.sizeRatio = proportion;
        this.textSize = textSizeSp;
        this.spanStart = spanStart;
        this.spanEnd = spanEnd;
    }

    /**
     * 开启控时器
     */
    public void startTimer() {
        start();
    }

    @Override
    public void onFinish() {
        if (textSize != 0) {
            textView.setTextSize(textSize);
        }
        textView.setText(finishText);
        Logger.logInfo("onFinish-----------" + finishText + "-----------");
        textView.setEnabled(true);
        textView.setSelected(false);
        // After finishing, the timer no longer holds the view.
        textView = null;
    }

    /**
     * 手动关闭控时器
     */
    public void cancelTimer() {
        this.cancel();
        textView = null;
    }
}
