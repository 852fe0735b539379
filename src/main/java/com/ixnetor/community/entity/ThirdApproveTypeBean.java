/*
 * Server result whose single int result is a step code from 0 to 4, as listed in the field
 * comment.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * 三方授权sdk
 */

public class ThirdApproveTypeBean extends ServerResult{
    public int result;//0-授权，1-增信，2-上传实名图片，3-上传手持实名图片, 4-等待审核
}
