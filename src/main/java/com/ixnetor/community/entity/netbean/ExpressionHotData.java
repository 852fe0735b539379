/*
 * Lists downloadable expression resources for HotDataManager. getLoadResource hands back the data
 * list, and each DataEntity supplies its download address and checksum through the
 * DownloadResource overrides.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.BaseHotDataBean;
import com.ixnetor.community.helper.HotDataManager.Downloadable;
import com.ixnetor.community.helper.HotDataManager.Downloadable.DownloadResource;

import java.util.List;

public class ExpressionHotData extends BaseHotDataBean implements Downloadable<ExpressionHotData.DataEntity> {

    public String expressionMd5;

    public List<DataEntity> data;


    public List<DataEntity> getLoadResource() {
        return data;
    }

    public static class DataEntity extends DownloadResource {

        /**
         * epname : 1
         * epid : 1
         * md5 : xxxx
         * reskey : xxx
         */
        public String epname;
        public int epid;
        public String md5;
        public String reskey;

        @Override
        protected String getDownloadUrl() {
            // reskey is returned unchanged as the download address, with no prefix added.
            return reskey;
        }

        @Override
        protected String getMd5() {
            // The entry's own md5 field is supplied as its checksum.
            return md5;
        }
    }
}
