/*
 * Binds one guard's rank, name, level colours and face into a row inflated from a layout. It keeps
 * the bound entry so a click can open that user's zone page. The user's own page opens for the
 * current user and the other-user page for anyone else; the dialog passed in is then dismissed.
 */
package com.ixnetor.community.ui.view.zone;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.GuardDataListEntity;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.ui.view.BaseCommonItemView;
import com.ixnetor.community.ui.view.CircleTextView;
import com.ixnetor.community.ui.view.RichBgWithIconView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;

/**
 * A row of an anchor's guard list: place, face, name and levels. Clicking it opens the guard's
 * zone and closes the dialog.
 */
public class GuardItemView extends BaseCommonItemView {

    private YzTextView rankTopNumView;
    private YzTextView rankNameView;
    private YzImageView rankFaceView;
    private RichBgWithIconView richBgView;
    private CircleTextView levelView;

    /**
     * Set by bindData and read by onClick. Until a row has been bound, clicks do nothing.
     */
    private GuardDataListEntity.DataEntity guard;
    /**
     * May be null, and then a click only opens the zone page.
     */
    private DialogFragment dialog;

    public GuardItemView(Context context, DialogFragment dialog) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_guiren_protect_rank_4_after;
    }

    @Override
    public void initViews() {
        rankTopNumView = (YzTextView) findViewById(R.id.ytv_rank_top_num);
        rankNameView = (YzTextView) findViewById(R.id.ytv_rank_name);
        rankFaceView = (YzImageView) findViewById(R.id.yiv_rank_face);
        richBgView = (RichBgWithIconView) findViewById(R.id.rich_bg_with_icon);
        levelView = (CircleTextView) findViewById(R.id.circle_tv_user_grade);
        initClickListener();
    }

    public void bindData(GuardDataListEntity.DataEntity data, int position) {
        // Null data leaves both the shown row and the remembered guard unchanged.
        if (data == null) {
            return;
        }
        guard = data;
        // The position counts from 0 and the shown rank from 1, so position 0 shows "1".
        rankTopNumView.setText("" + (position + 1));
        rankNameView.setText(data.nickname);
        // The name's colour comes from the level field, while the round badge shows lev.
        LevelHotHelper.getInstance().applyLevelColor(data.level, rankNameView, false);
        levelView.setTextContent(data.lev + "");
        richBgView.setFaceBgAndLevelIconByLevel(data.level);
        ImageLoadHelper.displayImage(rankFaceView, UiUtils.resolvePicUrl(data.face));
    }

    @Override
    public void onClick(View v) {
        if (guard == null) {
            return;
        }
        // The uid is turned into text to compare with the session's current uid.
        if (("" + guard.uid).equals(UserSession.getCurrentUid())) {
            MyZoneHomePageFragmeActivity_.intent(getContext()).start();
        } else {
            Intent intent = new Intent(getContext(), OtherZonePageFragmentActivity_.class);
            // Other users' pages get the uid as a string extra named "uid".
            intent.putExtra("uid", guard.uid + "");
            getContext().startActivity(intent);
        }
        // Dismissed after the activity starts, so the list closes behind the new page.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
