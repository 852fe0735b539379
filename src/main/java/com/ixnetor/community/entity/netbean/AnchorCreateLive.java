/*
 * Holds the server's reply when an anchor creates a live stream: the push address, ip and port,
 * the encoder settings, and the beauty-filter choice, which buildPgKey turns into a BeautyConfig.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.helper.live.BeautyConfig;

import java.io.Serializable;

public class AnchorCreateLive extends ServerResult implements Serializable {

    public String url;
    public String vdoid;
    public String ip;
    /** 分辨率 */
    public int resolution;
    /** 码率 */
    public int vbr;
    /**FPS(桢率) */
    public int fr;
    /** 最大码率 */
    public int maxvbr;
    /** 最小码率 */
    public int minvbr;
    /** 编码 */
    public int encode;
    /** 缓冲区(码率) */
    public int abr;
    /** 动态变码率 */
    public int dynavbr;
    /** 日志输出 */
    public int debug;
    public int port;
    /** 直播类型 */
    public int livingtype;
    /** 是否需要美颜滤镜 */
    public int isBeautyFilter;
    /** 美颜滤镜 */
    public String beautyFilterKey;


    /**
     * 美颜配置
     */
    public BeautyConfig buildPgKey() {
        // The filter is enabled only when isBeautyFilter is exactly 1, so 0 or any other value
        // turns it off. The effect name is copied from beautyFilterKey even when the filter is
        // off.
        BeautyConfig beautyConfig = new BeautyConfig();
        beautyConfig.setEnabled(isBeautyFilter == 1);
        beautyConfig.setEffectName(beautyFilterKey);
        return beautyConfig;
    }
}
