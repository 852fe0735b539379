/*
 * Emoticon resource configuration. Unlike the beans that extend BaseHotDataBean, this class
 * extends ServerResult directly. Each DataEntity passes its emodownurl and md5 to the Downloadable
 * contract.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.helper.HotDataManager.Downloadable;
import com.ixnetor.community.helper.HotDataManager.Downloadable.DownloadResource;

import java.util.List;

/**
 * 文字表情配置资源
 */
public class YanWenZiHotData extends ServerResult implements Downloadable<YanWenZiHotData.DataEntity> {

	/**
	 * name : 晒
	 * md5 : 3b7f482af0b6483ac1bc0143644bb64a
	 */

	public String emoticonMd5;

	public List<DataEntity> data;


	@Override
	public List<DataEntity> getLoadResource() {
		return data;
	}

	public static class DataEntity extends DownloadResource {
		public String emodownurl;
		public String md5;

		@Override
		protected String getDownloadUrl() {
			// emodownurl is returned unchanged as the download address.
			return emodownurl;
		}

		@Override
		protected String getMd5() {
			return md5;
		}
	}
}
