/*
 * One row in the results of a friend search. setData fills the name (colored by level), the level
 * background, the level number and the head image from a result bean. Tapping the row opens either
 * the main page at a given tab or another user's zone page, depending on whether the bean's uid
 * matches the session uid. onClick reads the bean stored by setData, so taps before setData do
 * nothing.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.SearchAddFriendListBean;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.activity.MainActivity2_;
import com.ixnetor.community.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;

public class SearchAddFriendInfoItemView extends LinearLayout implements View.OnClickListener {

    private Context context;

    public SearchAddFriendInfoItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SearchAddFriendInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private YzTextView nameView;
    private YzImageView headView;
    private RichBgWithIconView richBgView;
    private CircleTextView gradeView;

    private void initViews() {
        // The third argument attaches the inflated row to this view, so the findViewById calls
        // work on it.
        LayoutInflater.from(context).inflate(R.layout.view_search_add_friend_info_item, this, true);
        nameView = (YzTextView) findViewById(R.id.yztv_add_friend_name);
        headView = (YzImageView) findViewById(R.id.yziv_friend_head);
        richBgView = (RichBgWithIconView) findViewById(R.id.rich_bg_with_icon);
        gradeView = (CircleTextView) findViewById(R.id.circle_tv_user_grade);
        this.findViewById(R.id.linear_item).setOnClickListener(this);
    }


    public void setData(Object data) {
        // data must be a SearchAddFriendListBean.DataBean, or the cast throws ClassCastException.
        dataBean = (SearchAddFriendListBean.DataBean) data;
        // getLevel drives the name color and the background icon, while the getLev value is shown
        // as the number.
        LevelHotHelper.getInstance().applyLevelColor(dataBean.getLevel(),nameView,true);
        nameView.setText(dataBean.getNickname());
        richBgView.setFaceBgAndLevelIconByLevel(dataBean.getLevel());
        gradeView.setTextContent(dataBean.getLev()+"");
        // A face image string that contains the male or female tag gets the bundled launcher icon.
        // Any other string is resolved to a URL and loaded. Both paths size the image to 38dp
        // square.
        if (dataBean.getFaceimg().contains(FaceView.MALE_TAG) || dataBean.getFaceimg().contains(FaceView.FEMALE_TAG)) {
            AsyncImageLoader.loadResource(null, Integer.valueOf(R.mipmap.ic_launcher_hk), headView,
                    DensityUtil2.dip2px(getContext(), 38.0F), DensityUtil2.dip2px(getContext(), 38.0F));
        } else {
            ImageLoadHelper.displayImage(
                    UiUtils.resolvePicUrl(dataBean.getFaceimg()), headView, DensityUtil2.dip2px(getContext(), 38.0F),
                    DensityUtil2.dip2px(getContext(), 38.0F));
        }
        
    }

    private SearchAddFriendListBean.DataBean dataBean;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_item:
                if(dataBean!=null){
                    // Both sides are compared as strings, so the numeric uid is turned into text
                    // first.
                    if(UserSession.getCurrentUid().equals(dataBean.getUid()+"")){
                        // A match opens the main activity with the switch action and index 1.
                        // Otherwise the other user's zone page opens at page index 0.
                        MainActivity2_.intent(context).action("com.ixnetor.community.switch_index").extra("index", 1).start();
                    }else{
                       OtherZonePageFragmentActivity_.intent(context).uid(dataBean.getUid() + "").pageIndex(0).start();
                    }
                }
                break;
            default:
                break;
        }
    }



    public interface OnToZonePageListener{

    }
    private OnToZonePageListener zonePageListener;

    public void setToZonePageListener(OnToZonePageListener pageListener){
        zonePageListener=pageListener;
    }
}
