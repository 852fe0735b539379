/*
 * Shows a red packet's details from one serializable extra: the sender's avatar and name, the
 * packet's message, a grabbed-of-total line, and a plain list with one row per grabber. Each row
 * shows the nickname, two spaces and the amount with the zhai_bi unit, then the grab time on a
 * second line. With no detail extra, the screen closes at once.
 */
package com.ixnetor.community.ui.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.im.room.HongbaoDetail;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.util.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包详情: the sender, the packet's text, how many of its packets were grabbed, and one row per
 * grabber with the amount and the time.
 */
@EActivity(R.layout.activity_hongbao_detail)
public class HongbaoDetailActivity extends BaseActivity {

    @Extra
    protected HongbaoDetail.HongbaoInfo detailInfo;

    @ViewById(R.id.iv_sender_face)
    protected YzImageView senderFace;
    @ViewById(R.id.tv_sender_name)
    protected TextView senderName;
    @ViewById(R.id.tv_hongbao_msg)
    protected TextView messageView;
    @ViewById(R.id.tv_grab_state)
    protected TextView grabStateView;
    @ViewById(R.id.lv_grabbers)
    protected ListView grabberList;

    @AfterViews
    protected void showDetail() {
        // detailInfo is null when the extra was missing. Every later line reads from it, so the
        // screen finishes instead.
        if (detailInfo == null) {
            finish();
            return;
        }
        ImageLoadHelper.displayImageWithPlaceholder(senderFace, UiUtils.resolvePicUrl(detailInfo.face));
        senderName.setText(detailInfo.nickname);
        messageView.setText(detailInfo.msg);
        // The format string receives grabnum first and num second, for example 3 and 5 for three
        // of five packets grabbed.
        grabStateView.setText(getString(R.string.hongbao_grab_state, detailInfo.grabnum, detailInfo.num));
        List<String> rows = new ArrayList<>();
        // A null grabber list gives an empty adapter, so the list shows no rows and nothing fails.
        if (detailInfo.list != null) {
            // Every row uses the same unit string from resources.
            String unit = getString(R.string.zhai_bi);
            for (HongbaoDetail.HongbaoInfo.MemberEntity member : detailInfo.list) {
                // A member with amount 2 gives the nickname, two spaces, "2" and the unit, then a
                // newline and the grab time. The newline makes each row two lines tall.
                rows.add(member.nickname + "  " + member.num + unit + "\n" + member.grabtime);
            }
        }
        // simple_list_item_1 holds a single TextView, and each string becomes that view's text.
        grabberList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
