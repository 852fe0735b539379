/*
 * Message input bar with a send button and a toggle that switches the field into a second sending
 * mode. The send button is enabled only while the text is not blank, and the toggle's state
 * reaches SendCallback.onSend as 1 or 0. Turning the toggle on stores the typed text as a draft,
 * clears the field and caps input at 40 characters. Turning it off puts the draft back into an
 * empty field and returns the cap to 100. Both send and toggle use the callback without a null
 * check, so setCallback must come first.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.adapter.SimpleTextWatcher;
import com.ixnetor.community.entity.im.room.msg.TipsMsg;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ViewHelper;

/** function: 发送栏的View
 */
public class SenderEditView extends FrameLayout implements OnClickListener, ToggleButton.OnCheckListener
{
    public EditText inputEdit;
    private Button sendButton;
    private ToggleButton toggleButton;
    /**
     * Text set aside when the toggle turns on. It is kept after being restored, so a later
     * toggle-off can put it back again if the field is empty.
     */
    private String draft;
    /**
     * The length-limit watcher now attached, kept so it can be removed before a new limit is added
     * and only one cap applies.
     */
    private TextWatcher limitWatcher;

    public SenderEditView(Context context)
    {
        super(context);
        initViews();
    }

    public SenderEditView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public void clearInput(){
        inputEdit.setText("");
        inputEdit.setHint("");
        toggleButton.setSelected(false);
    }

    public interface SendCallback
    {
        void onSend(String message, int isMusic);

        boolean isBarrageMode();
    }

    private SendCallback callback;

    public void setCallback(SendCallback callback)
    {
        this.callback = callback;
    }

    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.view_send_edit, this);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setEnabled(false);
        toggleButton = (ToggleButton) findViewById(R.id.iv_toggle);
        inputEdit = (EditText) findViewById(R.id.edt_content);
        toggleButton.setOnCheckListener(this);
        sendButton.setOnClickListener(this);
        toggleButton.setSelected(false);
        limitWatcher = ViewHelper.addLengthLimit(inputEdit, 100);
        inputEdit.addTextChangedListener(new SimpleTextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                // Clearing the text after a send disables the button again through this same
                // watcher.
                sendButton.setEnabled(!TextHelper.isBlank(inputEdit.getText()));
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_send:
                // The toggle's selected state, not the callback's barrage flag, decides whether 1
                // or 0 is sent.
                this.callback.onSend(inputEdit.getText().toString(), toggleButton.isSelected() ? 1 : 0);
                inputEdit.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckChanged(View toggleView, boolean state)
    {
        // Removing the current limit first keeps the 100 and 40 character caps from applying
        // together.
        inputEdit.removeTextChangedListener(limitWatcher);
        if (state)
        {// 要开始弹幕模式
            draft = inputEdit.getText().toString();
            inputEdit.setText("");
            sendButton.setEnabled(false);
            if (!callback.isBarrageMode())
            {// 并非弹幕模式
                // The tag records which hint was chosen: false for the coloured tips text when the
                // callback reports no barrage mode, true otherwise; toggling off also sets it to
                // true.
                inputEdit.setTag(false);
                inputEdit.setHint(TipsMsg.getBarrageSendTips().getColorfulString(inputEdit, null));
            }
            else
            {// 弹幕模式
                inputEdit.setTag(true);
                inputEdit.setHint(getResources().getString(R.string.send_barrage_tips));
            }
            limitWatcher = ViewHelper.addLengthLimit(inputEdit, 40);
        }
        else
        {// 要取消弹幕模式
            inputEdit.setHint("");
            inputEdit.setTag(true);
            //恢复编辑之前的内容
            if (TextHelper.isBlank(inputEdit.getText().toString()) && !TextUtils.isEmpty(draft))
            {
                // The draft comes back only if nothing non-blank was typed while toggled, and the
                // cursor moves to the end of the restored text.
                inputEdit.setText(draft);
                inputEdit.setSelection(draft.length());
            }
            limitWatcher = ViewHelper.addLengthLimit(inputEdit, 100);
        }

    }

    public void setToggleButtonCheckState(boolean checked)
    {
        toggleButton.setChecked(checked);
    }

}
