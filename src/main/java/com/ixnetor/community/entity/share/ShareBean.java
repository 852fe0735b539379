package com.ixnetor.community.entity.share;

/**
 * One platform of a share picker: its name, icon and ShareManager share type.
 */
public class ShareBean {

	public String name;
	public int resId;
	public int shareType;

	public ShareBean(String name, int resId, int shareType) {
		this.name = name;
		this.resId = resId;
		this.shareType = shareType;
	}
}
