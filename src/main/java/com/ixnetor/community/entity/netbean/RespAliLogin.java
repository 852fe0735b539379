/*
 * Reply from the login request, carrying a single params string.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

public class RespAliLogin extends ServerResult {

    public String params;

}
