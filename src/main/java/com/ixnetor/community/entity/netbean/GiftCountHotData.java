/*
 * Configuration for the gift combo counts. Each DataEntity pairs a count num with a label desc,
 * for example 1 with "x1". The class takes part in the Downloadable contract like the other
 * hot-data beans, but its entries return null for both the download address and the checksum.
 * getLoadResource hands over the data list unchanged.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.BaseHotDataBean;
import com.ixnetor.community.helper.HotDataManager.Downloadable;
import com.ixnetor.community.helper.HotDataManager.Downloadable.DownloadResource;

import java.util.List;

/**
 * 礼物连送配置Bean
 */
public class GiftCountHotData extends BaseHotDataBean implements Downloadable<GiftCountHotData.DataEntity> {

    /**
     * This md5 belongs to the bean as a whole. Entries have no md5 field of their own.
     */
    public String md5;
    /**
     * data : [{"num":1,"desc":"x1"},{"num":2,"desc":"x2"},{"num":3,"desc":"x3"},{"num":4,"desc":"x4"},{"num":5,"desc":"x5"},{"num":6,"desc":"x6"},{"num":7,"desc":"x7"},{"num":8,"desc":"x8"},{"num":9,"desc":"x9"},{"num":10,"desc":"x10"},{"num":11,"desc":"x11"},{"num":12,"desc":"x12"},{"num":13,"desc":"x13"},{"num":14,"desc":"x14"},{"num":15,"desc":"x15"},{"num":16,"desc":"x16"},{"num":17,"desc":"x17"},{"num":18,"desc":"x18"},{"num":19,"desc":"x19"},{"num":20,"desc":"x20"},{"num":21,"desc":"x21"},{"num":22,"desc":"x22"},{"num":23,"desc":"x23"},{"num":24,"desc":"x24"},{"num":25,"desc":"x25"},{"num":26,"desc":"x26"},{"num":27,"desc":"x27"},{"num":28,"desc":"x28"},{"num":29,"desc":"x29"},{"num":30,"desc":"x30"},{"num":31,"desc":"x31"},{"num":32,"desc":"x32"},{"num":33,"desc":"x33"},{"num":34,"desc":"x34"},{"num":35,"desc":"x35"},{"num":36,"desc":"x36"},{"num":37,"desc":"x37"},{"num":38,"desc":"x38"},{"num":39,"desc":"x39"},{"num":40,"desc":"x40"},{"num":41,"desc":"x41"},{"num":42,"desc":"x42"},{"num":43,"desc":"x43"},{"num":44,"desc":"x44"},{"num":45,"desc":"x45"},{"num":46,"desc":"x46"},{"num":47,"desc":"x47"},{"num":48,"desc":"x48"},{"num":49,"desc":"x49"},{"num":50,"desc":"x50"},{"num":51,"desc":"x51"},{"num":52,"desc":"x52"},{"num":53,"desc":"x53"},{"num":54,"desc":"x54"},{"num":55,"desc":"x55"},{"num":56,"desc":"x56"},{"num":57,"desc":"x57"},{"num":58,"desc":"x58"},{"num":59,"desc":"x59"},{"num":60,"desc":"x60"},{"num":61,"desc":"x61"},{"num":62,"desc":"x62"},{"num":63,"desc":"x63"},{"num":64,"desc":"x64"},{"num":65,"desc":"x65"},{"num":66,"desc":"x66"},{"num":67,"desc":"x67"},{"num":68,"desc":"x68"},{"num":69,"desc":"x69"},{"num":70,"desc":"x70"},{"num":71,"desc":"x71"},{"num":72,"desc":"x72"},{"num":73,"desc":"x73"},{"num":74,"desc":"x74"},{"num":75,"desc":"x75"},{"num":76,"desc":"x76"},{"num":77,"desc":"x77"},{"num":78,"desc":"x78"},{"num":79,"desc":"x79"},{"num":80,"desc":"x80"},{"num":81,"desc":"x81"},{"num":82,"desc":"x82"},{"num":83,"desc":"x83"},{"num":84,"desc":"x84"},{"num":85,"desc":"x85"},{"num":86,"desc":"x86"},{"num":87,"desc":"x87"},{"num":88,"desc":"x88"},{"num":89,"desc":"x89"},{"num":90,"desc":"x90"},{"num":91,"desc":"x91"},{"num":92,"desc":"x92"},{"num":93,"desc":"x93"},{"num":94,"desc":"x94"},{"num":95,"desc":"x95"},{"num":96,"desc":"x96"},{"num":97,"desc":"x97"},{"num":98,"desc":"x98"},{"num":99,"desc":"x99"},{"num":100,"desc":"x100"}]
     * err : 0
     */

    public List<DataEntity> data;

    /**
     * One combo option: num is the count and desc is its label. In the sample, num runs from 1 to
     * 100 and desc is "x" followed by num.
     */
    public static class DataEntity extends DownloadResource {
        /**
         * num : 1
         * desc : x1
         */

        public int num;
        public String desc;

        /**
         * Returns null because a combo entry has no resource file to download.
         */
        @Override
        protected String getDownloadUrl() {
            return null;
        }

        /**
         * Returns null as the checksum, to match the null download address above.
         */
        @Override
        protected String getMd5() {
            return null;
        }
    }

    /**
     * Returns the parsed list as is. The result is null if the reply had no data key.
     */
    @Override
    public List<DataEntity> getLoadResource() {
        return data;
    }
}
