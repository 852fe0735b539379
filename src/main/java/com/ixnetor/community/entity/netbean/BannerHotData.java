package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.BaseHotDataBean;

import java.util.List;

/**
 * Banners of the hot list (/setting/banner.html), cached as hot data "hot_data_banner".
 */
public class BannerHotData extends BaseHotDataBean {

	public String bannerMd5;
	public List<BannerData> data;

	public String getBannerMd5() {
		return bannerMd5;
	}

	public List<BannerData> getData() {
		return data;
	}

	/**
	 * opentype 1 enters the room whose id is url, 2 opens the zone of the uid in url, 3 opens url
	 * in a web page. stime and etime (epoch ms) bound when it shows; os "ios" is for iOS only.
	 */
	public static class BannerData {
		public int opentype;
		public String url;
		public String imgurl;
		public long stime;
		public long etime;
		public String os;

		public int getOpentype() {
			return opentype;
		}

		public String getUrl() {
			return url;
		}

		public String getImgurl() {
			return imgurl;
		}

		public long getStime() {
			return stime;
		}

		public long getEtime() {
			return etime;
		}

		public String getOs() {
			return os;
		}
	}
}
