package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of /third/getaccount.html.
 */
public class ThirdAccountBindBean extends ServerResult {
}
