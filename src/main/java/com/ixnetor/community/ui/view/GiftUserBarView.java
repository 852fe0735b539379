/*
 * Shows one gift event in a horizontal bar inflated from a layout: the sender's face and nickname,
 * the gift's name and icon, and an "x" count. A caller binds a whole gift once with bindGift, then
 * calls setGiftNum for each later combo so that only the count text changes. Each setter also
 * keeps the bean, so getGiftBean returns the gift last shown, and clear empties every view and
 * drops the bean.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnetor.community.R;
import com.ixnetor.community.ui.view.giftanimation.giftpopup.GiftBean;

/**
 * The bar above a big gift animation: who sent which gift, and the combo count.
 */
public class GiftUserBarView extends LinearLayout {
    private ImageView headView;
    private TextView nameView;
    private TextView giftNameView;
    private ImageView giftIconView;
    private TextView numView;
    private GiftBean giftBean;

    public GiftUserBarView(Context context) {
        this(context, null);
    }

    public GiftUserBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_gift_user_bar, this);
        headView = (ImageView) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.tv_from);
        giftNameView = (TextView) findViewById(R.id.tv_gift_name);
        giftIconView = (ImageView) findViewById(R.id.iv_gift);
        numView = (TextView) findViewById(R.id.gift_num);
    }

    /**
     * Shows the sender, the gift and its count.
     */
    public void bindGift(GiftBean gift) {
        giftBean = gift;
        nameView.setText(gift.getFromNickname());
        // The gift name is shown after the text of the send_one_blank string resource, joined with
        // no separator of its own.
        giftNameView.setText(getContext().getString(R.string.send_one_blank) + gift.getGiftName());
        loadImage(gift.getFace(), headView);
        loadImage(gift.getGiftIcon(), giftIconView);
        // Reuses setGiftNum so the count and the kept bean are set the same way on first bind as
        // on a combo.
        setGiftNum(gift);
    }

    /**
     * Updates the count only (a combo of the gift already shown).
     */
    public void setGiftNum(GiftBean gift) {
        giftBean = gift;
        // A count of 5 shows as "x5".
        numView.setText("x" + gift.getNum());
    }

    /**
     * Returns null before any bind and after clear.
     */
    public GiftBean getGiftBean() {
        return giftBean;
    }

    public void clear() {
        giftBean = null;
        nameView.setText(null);
        giftNameView.setText(null);
        numView.setText(null);
        headView.setImageDrawable(null);
        giftIconView.setImageDrawable(null);
    }

    private void loadImage(String url, ImageView view) {
        // An empty or null address clears the image, so a rebound bar never keeps the previous
        // sender's face or gift icon.
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
        } else {
            Glide.with(getContext()).load(url).into(view);
        }
    }
}
