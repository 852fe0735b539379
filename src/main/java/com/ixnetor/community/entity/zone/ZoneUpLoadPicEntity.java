package com.ixnetor.community.entity.zone;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply to a zone photo upload (/zone/upload/img.html): path of the stored photo.
 */
public class ZoneUpLoadPicEntity extends ServerResult {

	public String path;

	public String getPath() {
		return path;
	}
}
