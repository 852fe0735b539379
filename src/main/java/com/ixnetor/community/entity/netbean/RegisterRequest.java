package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of /user/reg.html and /third/reg.html.
 */
public class RegisterRequest extends ServerResult {
}
