/*
 * One row of the diamond purchase list: the constructors inflate view_buy_diamond_list and bind
 * its views, and bindData copies a RechargeHotData.DataEntity into them, choosing the bonus text,
 * the dashed line and the recommend badge from the entity's fields.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.netbean.RechargeHotData;

public class MyDiamondListItemView extends LinearLayout {

    private TextView numText;

    private TextView giveMoreText;

    private TextView priceText;

    private View recommendView;

    private View dashLine;


    public MyDiamondListItemView(Context context) {
        super(context);
        initViews();
    }

    public MyDiamondListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View inflate = View.inflate(getContext(), R.layout.view_buy_diamond_list, this);
        numText = (TextView) inflate.findViewById(R.id.tv_buy_diamond_num);
        giveMoreText = (TextView) inflate.findViewById(R.id.tv_buy_diamond_give_more);
        priceText = (TextView) inflate.findViewById(R.id.tv_buy_diamond_price);
        recommendView = inflate.findViewById(R.id.v_buy_diamond_recommend);
        dashLine = inflate.findViewById(R.id.v_dash_line);
    }

    /**
     * A null entity leaves the row unchanged, and a missing price for the current country leaves
     * the previous price text in place.
     */
    public void bindData(RechargeHotData.DataEntity dataEntity,boolean isLast) {
        if (dataEntity != null) {
            numText.setText(dataEntity.diamond+"");
            RechargeHotData.DataEntity.PriceEntity priceEntity = dataEntity.getPriceEntityByCurrentCountry();
            if (priceEntity != null) {
                priceText.setText(priceEntity.currency + priceEntity.price);
            }
            // Only the last row shows the dashed line; other rows use INVISIBLE, which keeps its
            // space in the layout.
            if(isLast)
                dashLine.setVisibility(View.VISIBLE);
            else
                dashLine.setVisibility(View.INVISIBLE);
            // addnum wins over freenum: with addnum 50 and freenum 10 the orange text reads give +
            // 50 + the diamond label; only when addnum is 0 does a nonzero freenum show in grey
            // with the zhai_bi label, and with both 0 the text is hidden but keeps its space.
            if (dataEntity.addnum == 0) {
                if(dataEntity.freenum == 0){
                    giveMoreText.setVisibility(View.INVISIBLE);
                }else{
                    giveMoreText.setVisibility(View.VISIBLE);
                    giveMoreText.setTextColor(Color.parseColor("#c5c5c4"));
                    giveMoreText.setText(getContext().getString(R.string.give)+dataEntity.freenum+getContext().getString(R.string.zhai_bi));
                }
            }else{
                giveMoreText.setVisibility(View.VISIBLE);
                giveMoreText.setTextColor(getResources().getColor(R.color.orange_text_color));
                giveMoreText.setText(getContext().getString(R.string.give)+dataEntity.addnum+getContext().getString(R.string.yz_orange_diamond));
            }
            // Any nonzero sale value shows the recommend badge.
            if(dataEntity.sale == 0){
                recommendView.setVisibility(View.INVISIBLE);
            }else{
                recommendView.setVisibility(View.VISIBLE);
            }
        }
    }
}
