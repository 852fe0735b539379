package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply to an image upload: imgkey names the stored image.
 */
public class UploadImgEntity extends ServerResult {

	public String imgkey;

	public String getImgkey() {
		return imgkey;
	}
}
