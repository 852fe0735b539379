package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of /user/getResetcap.html: the ids the password reset sends back with the SMS code.
 */
public class ForgetPwdRequest extends ServerResult {
    public String uuid;
    public String ssid;
}
