/*
 * Collects share-link settings: channel codes, content-type codes, and a localized title and body
 * text.
 */
package com.ixnetor.community.constant;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;

/**
 * 
 * 分享相关常量定义
 * 
 *
 */
public interface ShareConstants {

    /*----------------分享链接地址---------------------*/
    String SHARE_URL = "http://www.showcase.example";

    /*----------------分享对相关的渠道编号-----------------*/
    int SHARE_TYPE_QQ = 6;// QQ好友
    /**
     * The channel codes are the distinct numbers 1 to 9, declared out of numeric order.
     */
    int SHARE_TYPE_FACEBOOK = 1;// FACEBOOK
    int SHARE_TYPE_LINE = 8;// LINE
    int SHARE_TYPE_TWITTER = 2;// TWITTER
    int SHARE_TYPE_WECHAT = 3;// 微信
    int SHARE_TYPE_WECHAT_MOMENTS = 4;// 微信朋友圈
    int SHARE_TYPE_QZONE = 7;// QQ空间
    int SHARE_TYPE_SINA_WEIBO = 5;// 新浪微博
    int SHARE_TYPE_COPY_LINK= 9;//复制链接

    /*-------------------分享的形式-----------------------*/
    int SHARE_WAY_TEXT = 1;// 以文本形式分享
    int SHARE_WAY_PIC = 2;// 以图片形式分享
    int SHARE_WAY_WEBPAGE = 3;// 以网页形式分享
    int SHARE_WAY_MUSIC = 4;// 以音频形式分享

	/*--------------------分享的标题及内容------------------*/
    String SHARE_TITLE = YzApplication.context.getString(R.string.ixnetor_live_happy);//"亚棚，直播让快乐蔓延"
    /**
     * Unlike the constant ints and URL, the title and content are computed when the interface is
     * first initialized. Reading either one first therefore calls YzApplication.context.getString,
     * and that context must already be set.
     */
    String SHARE_CONTENT = YzApplication.context.getString(R.string.ixnetor_live_show_my_talent);//"这是最专业的直播平台!我在亚棚直播中，更有超多主播，你也一起来直播互动吧;)";

}
