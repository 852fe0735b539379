/*
 * Chat input with a channel button and a diamond-cost label, and with a mute countdown. Channel 1
 * (broadcast) limits input to 26 characters and shows the cost label. Channel 0 (room) allows 2048
 * characters, and setText prefixes the text with the topic in grey. setGagTime starts a Handler
 * that ticks once a second: it disables input, shows the remaining time and decrements gagEndTime
 * until it reaches zero, then re-enables input and calls the GagEndListener. Detaching from the
 * window drops pending ticks and clears the countdown.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.TimeFormatUtils;

public class FunctionalEditText extends RelativeLayout {

    /**
     * Remaining mute time in seconds, as setGagTime's doc says; one second is taken off per
     * handler tick.
     */
    private long gagEndTime;
    private GagEndListener gagEndListener;
    private int channel;
    private int textSize = 12;
    private int textColor = Color.WHITE;
    private Button channelButton;
    private SpanedEditText editText;
    private TextView costDiamondView;
    private Context context;
    private String topic = "";
    private GagCountdownHandler countdownHandler;

    public FunctionalEditText(Context context) {
        this(context, null);
    }

    public FunctionalEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionalEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FunctionalEditText);

        // The size is read as pixels and applied with COMPLEX_UNIT_PX; without the attribute it
        // stays 12 px.
        textSize = typedArray.getDimensionPixelSize(R.styleable.FunctionalEditText_fe_0_text_size, textSize);
        textColor = typedArray.getColor(R.styleable.FunctionalEditText_fe_1_text_color, textColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setTextColor(textColor);
        typedArray.recycle();
        // channel starts at 0, so this call always applies the broadcast look. It also sets the
        // text colour to black, overriding the colour read from XML.
        setChannel(1);

    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_functional_edit_text, this);
        channelButton = (Button) findViewById(R.id.channel_view);
        editText = (SpanedEditText) findViewById(R.id.edit_text);
        costDiamondView = (TextView) findViewById(R.id.cost_diamond);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            // Resetting the time means a later tick can't resume an old countdown.
            gagEndTime = 0;
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setTopic(String topic) {
        // Clearing the input applies the new topic prefix right away when the room channel is
        // active.
        this.topic = topic;
        setText("");
    }

    public void setText(CharSequence text) {
        if (getChannel() == 0) {
            // In the room channel the topic is prefixed to the text and coloured grey through
            // TextHelper: topic "#a#" with text "hi" becomes "#a#hi".
            SpannableString spannableString = TextHelper.setColorSpan(topic + text, topic, 0, context.getResources().getColor(R.color.gray8_color));
            editText.setText(spannableString);
        } else {
            editText.setText(text);
        }
        // The cursor goes to the end, after any topic prefix.
        editText.setSelection(editText.length());
    }

    public void setSelection(int pos) {
        editText.setSelection(pos);
    }

    public void setChannel(int channel) {
        // Choosing the current channel again does nothing, so the text is cleared only on a real
        // switch.
        if (this.channel != channel) {
            this.channel = channel;
            if (channel == 1) {
                channelButton.setBackgroundResource(R.drawable.shape_broadcast_switch_blue_round_rect);
                channelButton.setTextColor(Color.WHITE);
                channelButton.setText(R.string.broadcast);
                editText.setTextColor(Color.BLACK);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(26)});
                costDiamondView.setVisibility(View.VISIBLE);
            } else if (channel == 0) {
                channelButton.setBackgroundResource(R.drawable.shape_broadcast_switch_gray_round_rect);
                channelButton.setTextColor(Color.WHITE);
                channelButton.setText(getContext().getString(R.string.room));
                editText.setTextColor(Color.BLACK);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2048)});
                costDiamondView.setVisibility(View.GONE);
            }
            // Clearing the text also inserts the topic prefix when switching to the room channel.
            setText("");
        }
    }

    public interface GagEndListener {
        void onGagEnd();
    }

    public void setOnGagEndListener(GagEndListener listener) {
        this.gagEndListener = listener;
    }

    /**
     * 根据禁言剩余秒数设置禁言倒计时.
     *
     * @param gagTime 禁言剩余时间
     *                设置禁言
     */
    public void setGagTime(long gagTime) {
        this.gagEndTime = gagTime;
        // The handler is created on first use. Otherwise its pending ticks are dropped, so the
        // check below always finds none and a single fresh tick starts.
        if (countdownHandler == null) {
            countdownHandler = new GagCountdownHandler();
        } else {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        // A positive time starts the countdown; zero or less re-enables input at once without
        // calling the GagEndListener.
        if (this.gagEndTime > 0) {
            // 启动/继续倒计时
            if (!countdownHandler.hasMessages(291)) {
                countdownHandler.sendEmptyMessage(291);
            }
        } else {
            editText.setEnabled(true);
            channelButton.setEnabled(true);
            channelButton.getBackground().mutate().setAlpha(255);
            editText.setTextColor(Color.BLACK);
            editText.setText("");
        }
    }

    public int getChannel() {
        return channel;
    }

    public void setOnAtTriggeredListener(SpanedEditText.OnAtTriggeredListener onAtTriggeredListener) {
        editText.setOnAtTriggeredListener(onAtTriggeredListener);
    }

    public void setOnTextChangedListener(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    public void setOnChannelClickListener(OnClickListener onClickListener) {
        channelButton.setOnClickListener(onClickListener);
    }

    private class GagCountdownHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // With gagEndTime 2, the first tick shows 2 and leaves 1, the next second shows 1 and
            // leaves 0, and the tick after that re-enables input and calls the listener.
            if (gagEndTime > 0) {
                editText.setEnabled(false);
                channelButton.setEnabled(false);
                channelButton.getBackground().mutate().setAlpha(127);
                editText.setTextColor(getResources().getColor(R.color.gray8_color));
                editText.setText(getContext().getString(R.string.you_already_by_banned) + TimeFormatUtils.formatHms(gagEndTime));
            }

            if (gagEndTime <= 0) {
                // 倒计时结束
                editText.setEnabled(true);
                channelButton.setEnabled(true);
                channelButton.getBackground().mutate().setAlpha(255);
                editText.setTextColor(Color.BLACK);
                editText.setText("");

                if (gagEndListener != null) {
                    gagEndListener.onGagEnd();
                }
            } else {
                // 倒计时
                gagEndTime--;
                // Each tick posts the next one a second later, under the same message code that
                // setGagTime sends.
                sendEmptyMessageDelayed(291, 1000);
            }
        }
    }
}
