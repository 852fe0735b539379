/*
 * Shows the outcome of opening a red packet, using values passed in as intent extras: the sender's
 * avatar and nickname and the packet's text. The amount received appears only when the packet is
 * marked opened and the amount is above zero. The subclass copies the extras into these fields and
 * binds the views before it calls showResult.
 */
package com.ixnetor.community.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.util.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 拆红包结果: who sent the red packet, its text, and what the user got from it. hongBaoType 1 is
 * the user's own sent packet, 2 one grabbed; status 1 means it was opened.
 */
@EActivity(R.layout.activity_getting_red_packets_result)
public class GettingRedPacketsResultActivity extends BaseActivity {

    @Extra
    protected String bId;
    @Extra
    protected int hongBaoType;
    @Extra
    protected String face;
    @Extra
    protected int status;
    @Extra
    protected long fromUid;
    @Extra
    protected String content;
    @Extra
    protected float coin;
    @Extra
    protected boolean isSingleChat;
    @Extra
    protected String coinName;
    @Extra
    protected String nickname;
    @Extra
    protected int sex;

    @ViewById(R.id.tv_packet_title)
    protected TextView titleView;
    @ViewById(R.id.iv_sender_face)
    protected YzImageView senderFace;
    @ViewById(R.id.tv_sender_name)
    protected TextView senderName;
    @ViewById(R.id.tv_hongbao_msg)
    protected TextView contentView;
    @ViewById(R.id.tv_grabbed_coin)
    protected TextView coinView;

    @AfterViews
    protected void showResult() {
        titleView.setText(R.string.random_red_packet);
        ImageLoadHelper.displayImageWithPlaceholder(senderFace, UiUtils.resolvePicUrl(face));
        senderName.setText(nickname);
        contentView.setText(content);
        // Both conditions must hold. Status 1 with coin 0, or any other status, hides the amount
        // row.
        if (status == 1 && coin > 0) {
            coinView.setVisibility(View.VISIBLE);
            // The float is turned into text by string concatenation, so coin 3 with coinName null
            // shows "3.0" followed by the zhai_bi string, and 2.5 with coinName "X" shows "2.5X".
            coinView.setText(coin + (coinName == null ? getString(R.string.zhai_bi) : coinName));
        } else {
            // GONE, not INVISIBLE, so the hidden row takes up no space in the layout.
            coinView.setVisibility(View.GONE);
        }
    }
}
