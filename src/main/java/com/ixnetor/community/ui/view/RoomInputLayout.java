/*
 * Bottom input bar of a room that starts with the media input panel visible and the text input
 * panel hidden, and switches between emoji and keyboard modes through one button. Each tap flips
 * inputMode between 0 and 1, swaps the button icon and passes the new mode to the
 * OnTextExpressionSwitchListener. onClick changes only the icon and the mode and never touches the
 * panels.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ixnetor.community.R;

/**
 * 底部输入框，切换按钮
 */
public class RoomInputLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * The panel recorded as showing; initViews sets it once to the media layout.
     */
    private View                                    currentPanel;
    private FunctionalEditText                      inputEditText;//输入框
    private SelectableLayout selectableLayout;//可选择按钮区
    private ImageButton                             switchButton; //表情/键盘切换按钮
    private RelativeLayout                          inputLayout; //输入布局
    private RelativeLayout                          mediaInputLayout; //媒体输入布局
    private int                                     inputMode = 0;//输入法模式  0:表情 1:键盘
    private Context                                 context;
    private OnTextExpressionSwitchListener textExpressionSwitchListener;

    public RoomInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // getLayout is called during construction, so a subclass override runs before the
        // subclass's own fields are set, and its layout must contain every id looked up below.
        LayoutInflater.from(context).inflate(getLayout(), this);
        inputLayout = (RelativeLayout) findViewById(R.id.rl_input);
        mediaInputLayout = (RelativeLayout) findViewById(R.id.rl_media_input);

        selectableLayout = (SelectableLayout) findViewById(R.id.ll_selectable);
        inputEditText = (FunctionalEditText) findViewById(R.id.chat_input_edittextview);

        switchButton = (ImageButton) findViewById(R.id.iv_switch);
        switchButton.setOnClickListener(this);

        inputLayout.setVisibility(GONE);//输入布局隐藏
        mediaInputLayout.setVisibility(VISIBLE); //媒体输入布局显示
        currentPanel = mediaInputLayout; //目前显示的面板
    }

    protected int getLayout() {
        return R.layout.layout_room_input;
    }

    /**
     * Only 0 selects the expression icon; any other value is stored as is and shows the keyboard
     * icon. The listener is not called from here.
     */
    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
        if (this.inputMode == 0) {
            switchButton.setImageResource(R.drawable.icon_input_expression);
        } else {
            switchButton.setImageResource(R.drawable.icon_input_keyboard);
        }
    }

    /**
     * Registered only on the switch button. Example: in mode 1 a tap sets 0, shows the expression
     * icon and sends 0 to the listener; any nonzero mode turns into 0.
     */
    @Override public void onClick(View v) {
        if (inputMode == 0) {
            inputMode = 1;
        } else {
            inputMode = 0;
        }
        setInputMode(inputMode);
        if (null != textExpressionSwitchListener) {
            textExpressionSwitchListener.onTextExpressionSwitch(inputMode);
        }
    }

    public FunctionalEditText getEtInput() {
        return inputEditText;
    }

    public void setOnSelectedListener(SelectableLayout.OnSelectedListener onSelectedListener) {
        this.selectableLayout.setOnSelectedListener(onSelectedListener);
    }

    public void setOnTextExpressionSwitchListener(OnTextExpressionSwitchListener listener) {
        this.textExpressionSwitchListener = listener;
    }

    /**
     * Receives the mode after each tap, either 0 or 1.
     */
    public interface OnTextExpressionSwitchListener {
        public void onTextExpressionSwitch(int mode);
    }
}
