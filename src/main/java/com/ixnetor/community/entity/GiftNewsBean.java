/*
 * Paged server result of gift records, where each record builds a display line from its send type
 * and from cached gift data. getSubTitleText joins a top part naming the gift and count with a
 * bottom part giving the value gained. It looks that value up by gid in the data HotDataManager
 * caches. The outer class keeps the last cache it read in a static field shared by every record.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.netbean.GiftHotData;
import com.ixnetor.community.helper.HotDataManager;

import java.util.List;

public class GiftNewsBean extends ServerResult {
    /**
     * Static, so it is overwritten on each getSubTitleText call and shared across all instances
     * rather than held per record.
     */
    private static GiftHotData giftHotData;
    /**
     * pageSize : 10
     * page : 1
     * totalPage : 2
     */

    public int pageSize;
    public int page;
    public int totalPage;
    public List<ListEntity> list;

    public static class ListEntity {
        public int uid;
        public int gid;
        public String roomName;
        public String face;
        public String nickname;
        public String giftName;
        public int num;
        public int sex;
        public int age;
        public String constellation;
        public int lev;
        public int level;
        public int logid;
        public int sendType;
        public String sendTime;

        /**
         * Send types 1 to 3 produce the gift text; any other type gives an empty top part.
         */
        public String getSubTitleText() {
            String topText = "";
            String bottomText = "";
            switch (sendType) {
                case 1:
                case 2:
                case 3:
                    // For example, giftName Rose and num 3 give the give_you string followed by
                    // [Rosex3].
                    topText = YzApplication.context.getString(R.string.give_you) + "[" + giftName + "x" + num + "]";
                    break;
                default:
                    topText = "";
                    break;
            }
            giftHotData = HotDataManager.getInstance().getCachedGiftData();
            // Starts from the you_gain string, then either appends a currency string and a total
            // closed by ], or is cleared to empty when the cache or the gift entry is missing or
            // the currency is 0.
            bottomText = YzApplication.context.getString(R.string.you_gain);
            if (null != giftHotData) {
                GiftHotData.DataEntity data = giftHotData.findGiftDataByGid(gid);
                if (null != data) {
                    // Currency codes other than 0, 2 and 4 leave only the you_gain string, with no
                    // amount appended.
                    switch (data.givecurrency) {
                        case 0:// 免费
                            bottomText = "";
                            break;
                        case 2:// 翟币
                            // The total is num times giveprice: 3 gifts at price 10 append 30 and
                            // then ].
                            bottomText += YzApplication.context.getString(R.string.zhai_bi) + (num * data.giveprice) + "]";
                            break;
                        case 4:// 翟券
                            bottomText += YzApplication.context.getString(R.string.zhai_quan) + (num * data.giveprice) + "]";
                            break;
                    }
                } else {
                    bottomText = "";
                }
            } else {
                bottomText = "";
            }
            return topText + bottomText;
        }
    }


}
