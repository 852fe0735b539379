package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * /friend/upgroup.html 的结果
 */
public class ChangeGroupResponseBean extends ServerResult {

}
