/*
 * Shows one member row in the room drawer with a nickname, a prefixed member number and a combined
 * sex, constellation and age view. The public setters simply forward values to those child views,
 * and the post value picks an icon to the right of the nickname. All constructors chain to the
 * three-argument one, which inflates the layout and centres the children vertically.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.ViewHelper;

public class RoomDrawerMemberItemView extends RelativeLayout {

    private TextView nicknameView;
    private TextView ixnetorIdView;
    private SexStarAgeView sexStarAgeView;

    public RoomDrawerMemberItemView(Context context) {
        this(context, null);
    }

    public RoomDrawerMemberItemView(Context context, AttributeSet attrs) {
        // defStyle 0 means no default style attribute is applied.
        this(context, attrs, 0);
    }

    public RoomDrawerMemberItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_room_drawer_member_item, this);
        sexStarAgeView = (SexStarAgeView) findViewById(R.id.view_sex_star_age);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        ixnetorIdView = (TextView) findViewById(R.id.tv_ixnetor_id);
        setGravity(Gravity.CENTER_VERTICAL);
    }


    public void setNickName(String nickName){
        nicknameView.setText(nickName);
    }

    public void setIxnetorId(String ixnetor_number){
        // The member number is shown after the R.string.ixnetor_number prefix.
        ixnetorIdView.setText(getResources().getString(R.string.ixnetor_number) + ixnetor_number);
    }

    public void setPost(int post){
        // Post 3 puts the room-lord icon to the right of the nickname; every other value clears
        // the right drawable, so a reused row does not keep an old icon.
        switch (post){
            case 3://房主
                ViewHelper.setRightDrawableRes(nicknameView, R.mipmap.icon_room_lord);
                break;
            default:
                ViewHelper.setRightDrawable(nicknameView, null);
                break;
        }
    }

    /**
     * set age text
     * @param age
     */
    public void setAge(String age){
        sexStarAgeView.setAge(age);
    }

    public void setAge(int age){
        // Converts the int to a String and delegates, so both overloads display the same way.
        setAge(String.valueOf(age));
    }

    /**
     * set sex drawable
     */
    public void  setSexDrawalble(int resId){
        sexStarAgeView.setSexDrawable(resId);
    }

    public void setTextSize(float textSize) {
        sexStarAgeView.setTextSize(textSize);
    }
    public void setAgeTextColor(int color){
        sexStarAgeView.setAgeTextColor(color);
    }
    public void setConstellationTextColor(int color){
        sexStarAgeView.setConstellationTextColor(color);
    }

}
