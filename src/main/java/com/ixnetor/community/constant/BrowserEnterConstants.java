/*
 * Defines the URI scheme and query-parameter names of the link that opens the app from a web page,
 * and the action codes read from that action parameter.
 */
package com.ixnetor.community.constant;

/**
 * 网页跳转进入亚棚相关常量
 *
 */
public class BrowserEnterConstants {
    public static final String SCHEME_ALI_CALLBACK = "alicallback";//网页跳转进入的scheme
    public static final String PARAMETER_ACTION_TYPE = "action_type";//跳转动作类型，详见 ACTION_TYPE_*
    public static final String PARAMETER_FID = "fid";//指定跳转的zone或者room时需要带上对应的zoneId或者roomId


    /**
     * The three action codes are the distinct values 0, 1 and 2, and only the last two are paired
     * with the id parameter.
     */
    public static final int ACTION_TYPE_RUNNING_APP = 0;//不需要跳转页面，只是将APP拉取到前台
    public static final int ACTION_TYPE_GO_ZONE = 1;//跳转需要进入的ZONE，网页跳转亚棚需要带上ZONEID,参数名为PARAMETER_FID
    public static final int ACTION_TYPE_GO_ROOM = 2;//跳转直播间，网页跳转亚棚需要带上roomId，参数名为PARAMETER_FID

}
