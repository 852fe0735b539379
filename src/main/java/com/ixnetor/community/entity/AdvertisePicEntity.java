/*
 * Server result carrying an image URL string and an MD5 string for a splash picture.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

public class AdvertisePicEntity extends ServerResult {
	public String imgurl;
	public String splashMd5;
}
