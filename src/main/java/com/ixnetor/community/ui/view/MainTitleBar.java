/*
 * Top bar of the main screen: the constructor inflates view_main_titlebar, shows only the create
 * action, hides the quit and manage actions and the zhai tab, and loads the current user's avatar.
 * Callers then set the city label with setCityName and attach a click handler to the avatar with
 * setLeftIconClickListener.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.helper.ImageLoadHelper;

public class MainTitleBar extends RelativeLayout {

    private YzImageView avatarView; // 左上角头像

    private FrameLayout cityLayout; // 城市定位的Layout

    private FrameLayout zhaiLayout; // zhai 标题的Layout

    private TextView cityText;

    private TextView cityLine;

    private TextView zhaiText;

    private TextView zhaiLine;



    private TextView createText;// 创建

    private TextView quitText;// 退出

    private TextView manageText;// 管理或完成

    public MainTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_main_titlebar, this);
        avatarView = (YzImageView) findViewById(R.id.yz_imageview);
        cityLayout = (FrameLayout) findViewById(R.id.fl_title_city);
        zhaiLayout = (FrameLayout) findViewById(R.id.fl_title_zhai);
        cityText = (TextView) findViewById(R.id.tv_title_city);
        zhaiText = (TextView) findViewById(R.id.tv_title_zhai);
        cityLine = (TextView) findViewById(R.id.tv_title_city_line);
        zhaiLine = (TextView) findViewById(R.id.tv_title_zhai_line);
        createText = (TextView) findViewById(R.id.tv_create);
        quitText = (TextView) findViewById(R.id.tv_quit);
        manageText = (TextView) findViewById(R.id.tv_manage_or_complete);

        createText.setVisibility(View.VISIBLE);
        quitText.setVisibility(View.GONE);
        manageText.setVisibility(View.GONE);

        // UserSession.getUser() is dereferenced twice here, so it must return a user when this bar
        // is inflated; the avatar is requested at 38 by 38 with the user's sex passed to the
        // loader.
        ImageLoadHelper.displayImage(UiUtils.resolvePicUrl(UserSession.getUser().face), avatarView,UserSession.getUser().sex, 38, 38);
        zhaiLayout.setVisibility(GONE);
        // The city area keeps at least 100 dp of width, converted to pixels for the current screen
        // density, whatever the length of the name shown.
        cityLayout.setMinimumWidth(DensityUtil2.dp2px(context, 100.0F));
        cityText.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    public void setCityName(String cityName) {
        // A blank name shows the location_fail string instead of an empty label.
        if (TextHelper.isBlank(cityName)) {
            cityText.setText(R.string.location_fail);
        } else {
            cityText.setText(cityName);
        }

    }

    public void setLeftIconClickListener(OnClickListener onLeftClickListener) {
        avatarView.setOnClickListener(onLeftClickListener);
    }

}
