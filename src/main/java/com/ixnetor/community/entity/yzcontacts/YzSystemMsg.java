/*
 * System message whose image list travels as one comma-joined string; parserLinks splits such a
 * string into a list and getLink joins a list back.
 */
package com.ixnetor.community.entity.yzcontacts;

import com.ixnetor.community.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class YzSystemMsg {

	public PushvoEntity pushvo;
	public String msgid;

	public static class PushvoEntity {
		public String content;//消息内容
		public int id;//消息id
		public String info;
		public List<String> img;//图片
		public String subTitle;//子标题
		public String title;//标题
		public long time;//时间
		public int type;
		public String url;
	}

	public static List<String> parserLinks(String url) {
		List<String> list = null;
		if (url == null) {
			return null;
		} else {
			list = new ArrayList<String>();
			try{
				// String.split drops trailing empty pieces but keeps inner ones, so "a,,b," gives
				// [a, "", b].
				String[] split = url.split(",");
				for (String string : split) {
					list.add(string);
				}
			}catch(Exception e){
				Logger.logError("解析地址出错");
			}
			return list;
		}
	}

	public static String getLink(List<String> img) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < img.size(); i++) {
			sb.append(img.get(i));
			// A comma goes only between items, so [a, b] becomes "a,b" and an empty list gives "".
			if (i != img.size() - 1)
				sb.append(",");
		}
		return sb.toString();
	}

}
