/*
 * Clickable option for exchanging one amount for another: the XML constructor reads the two
 * amounts and a divider flag from styled attributes and shows them in the inflated texts, and each
 * click on the whole item passes the stored amounts to the OnDownClickListener if one is set.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnetor.community.R;

public class MyZhQuanExchanDiamItemView extends LinearLayout implements View.OnClickListener{
    private Context context;

    private YzTextView diamondNumText;

    private YzTextView zhaiquanNumText;


    private int diamondNum;

    private int zhaiquanNum;

    private View dividerView;

    private OnDownClickListener downClickListener;

    /**
     * This constructor skips readAttributes, so both amounts stay 0 and the texts keep whatever
     * the layout defines.
     */
    public MyZhQuanExchanDiamItemView(Context context) {
        super(context);
        this.context = context;
        initView();

    }

    public MyZhQuanExchanDiamItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        // Must run after initView, because it writes into the text views and divider that initView
        // looked up.
        readAttributes(attrs);
    }

    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.view_zhaiquan_exchange_diamond_item, this);
        diamondNumText = (YzTextView) findViewById(R.id.yztv_exchange_diamond_num);
        zhaiquanNumText = (YzTextView) findViewById(R.id.yztv_exchange_zhaiquan_num);
        dividerView = findViewById(R.id.view_exchange_diamond_line);
        setOnClickListener(this);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.MyZhQuanExchanDiamItemView);
        // Missing values give 0, 0 and a visible divider.
        diamondNum = a.getInt(R.styleable.MyZhQuanExchanDiamItemView_exchangeDiamondNum,0);
        zhaiquanNum = a.getInt(R.styleable.MyZhQuanExchanDiamItemView_exchangeQuanNum,0);
        if(!a.getBoolean(R.styleable.MyZhQuanExchanDiamItemView_exchangeShowDivider,true))
        dividerView.setVisibility(GONE);
        diamondNumText.setText(diamondNum+"");
        // For exchangeDiamondNum 60 and exchangeQuanNum 600 the texts read 60 and 600 followed by
        // the quan string.
        zhaiquanNumText.setText(zhaiquanNum+getContext().getString(R.string.quan));
        // Recycling hands the TypedArray back for reuse; it is not read after this.
        a.recycle();
    }

    public void setDownClickListener(OnDownClickListener downClickListener) {
        this.downClickListener = downClickListener;
    }

    @Override
    public void onClick(View v) {
        if(downClickListener != null)
            downClickListener.downClickListener(diamondNum,zhaiquanNum);
    }

    public interface OnDownClickListener{
        void downClickListener(int diamondNum,int zhaiquanNum);
    }
}
