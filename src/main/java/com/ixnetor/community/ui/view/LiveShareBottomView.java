/*
 * Bottom strip of a live-room share card: the constructor inflates view_live_share_bottom into
 * this frame, binds the child views and sets a fixed tip text with one phrase coloured orange.
 * setData then fills the spread count, the level-based background and the avatar from a
 * ShareSpreadDialogBean, and can be called again whenever new data arrives.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.entity.ranklist.ShareSpreadDialogBean;
import com.ixnetor.community.helper.AsyncImageLoader;

public class LiveShareBottomView extends FrameLayout{

    private TextView tipsText; // 中间分享后的文字

    private YzImageView userImage; // 底部的用户图标

    private ImageView progressImage;

    private TextView spreadDegreeText; // 分享的热度

    private RichBgWithIconView richBgView;

    public LiveShareBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        // Inflating with this as the root attaches the layout directly, so the findViewById calls
        // below search the new children.
        inflate(getContext(), R.layout.view_live_share_bottom, this);
        richBgView = (RichBgWithIconView) findViewById(R.id.rich_bg_with_icon);
        spreadDegreeText = (TextView) findViewById(R.id.tv_spread_degree);
        userImage = (YzImageView) findViewById(R.id.yiv_user);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        progressImage = (ImageView) findViewById(R.id.iv_Progress);
        // Colours the go_back_ixnetor_live text orange wherever it appears inside
        // share_bottom_tips; the rest keeps the default colour.
        SpannableString spannableString = TextHelper.highlightWords(getResources().getString(R.string.share_bottom_tips), ContextCompat
                .getColor(getContext(), R.color.orange_text_color), new String[]{getContext().getString(R.string.go_back_ixnetor_live)});
        tipsText.setText(spannableString);
    }

    /**
     * A null bean leaves whatever the views last showed; the count becomes text by string
     * concatenation, so num 120 shows "120", and the face path goes through UiUtils.resolvePicUrl
     * before loading.
     */
    public void setData(ShareSpreadDialogBean bean){
        if(bean != null){
            spreadDegreeText.setText(bean.num+"");
            richBgView.setFaceBgAndLevelIconByLevel(bean.level);
            AsyncImageLoader.loadSmallImage(UiUtils.resolvePicUrl(bean.face),userImage, R.mipmap.default_place_holder_circel);
        }
    }
}
