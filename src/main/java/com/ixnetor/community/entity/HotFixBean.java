/*
 * Server result holding a path string and an md5 string.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * 热修复
 */

public class HotFixBean extends ServerResult{
    public String path;
    public String md5;

}
