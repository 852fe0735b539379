/*
 * Gift catalog: data holds one DataEntity per gift. findGiftDataByGid looks up an entry by its ID,
 * each entry supplies resource and md5 for downloading, and currencyDrawable picks the matching
 * currency icon.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.BaseHotDataBean;
import com.ixnetor.community.helper.HotDataManager.Downloadable;
import com.ixnetor.community.helper.HotDataManager.Downloadable.DownloadResource;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 礼物配置资源
 */
public class GiftHotData extends BaseHotDataBean implements Downloadable<GiftHotData.DataEntity> {

    public String giftMd5;

    /**
     * Scans the list in order and returns the first entry whose gid matches, so with duplicate
     * gids the earliest one wins. It returns null when data is null, empty, or has no match.
     */
    public DataEntity findGiftDataByGid(int gid) {
        if (data != null && !data.isEmpty()) {
            Iterator<DataEntity> iterator = data.iterator();
            while (iterator.hasNext()) {
                DataEntity entity = iterator.next();
                if (entity.gid == gid) {
                    return entity;
                }
            }
        }
        return null;
    }

    public List<DataEntity> data;


    @Override
    public List<DataEntity> getLoadResource() {
        return data;
    }

    public static class DataEntity extends DownloadResource implements Serializable {
        public static final int GIFT_ID_LOBSTER = 20008;
        public static final int GIFT_ID_PIG = 20009;
        public static final int GIFT_ID_RED_WINE = 20010;

        public static final int GIFT_ID_GLASS_SHOES = 20018;
        public static final int GIFT_ID_RING = 20019;
        public static final int GIFT_ID_CUPID = 20020;

        /**
         * gid : 10002
         * price : 1
         * givecurrency:1,
         * giveprice:2
         * level : 1
         * name : 流星
         * currency : 3
         * md5 : demo
         * subimg:"yzgift/orignal_Meteor.png"
         * timelimit : 永久
         * status : 1
         * charm : 0
         */

        public int givecurrency;
        public int giveprice;
        public String resource;
        // 礼物ID，标识礼物的身份,由服务器分配
        public int gid;
        // 礼物价格
        public float price;
        // 触发级别
        public int level;
        // 礼物名称
        public String name;
        // 货币类型　０美元1人民币２寨币３钻石
        public int currency;
        // 礼物资源包对应md5
        public String md5;
        // 时间期限　'永久',' 'xxx
        public String timelimit;
        public int status;
        // 魅力值
        public String charm;
        // 静态图片路径
        public String subimg;

        /**
         * darkRes and darkMd5 are not used by the DownloadResource overrides, which read only
         * resource and md5.
         */
        public String darkRes;
        public String darkMd5;


        @Override
        protected String getDownloadUrl() {
            // resource is returned unchanged as the download address.
            return resource;
        }

        @Override
        protected String getMd5() {
            return md5;
        }


        /**
         * Only these two currency values are mapped to an icon.
         */
        public static final int CURRENCY_ZHAIBI = 2;
        public static final int CURRENCY_DIAMOND = 3;

        /**
         * 根据货币类型不同,获得不同的drawable
         * <br>0:美元 1:人民币 2:寨币 3:钻石
         */
        public int currencyDrawable() {
            // Starts at -1, and -1 is what comes back for currency 0, 1 or any other unmapped
            // value. For example, currency 3 gives icon_currency_diamond, while currency 1 gives
            // -1. Callers must therefore check for -1 before using the result as a resource ID.
            int ret = -1;
            switch (currency) {
                case CURRENCY_ZHAIBI:
                    ret = R.mipmap.icon_currency_coin;
                    break;
                case CURRENCY_DIAMOND:
                    ret = R.mipmap.icon_currency_diamond;
                    break;
            }
            return ret;
        }
    }
}
