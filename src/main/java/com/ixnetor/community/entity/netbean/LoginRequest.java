/*
 * Holds the uid and token returned by login, with the shared code and message.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of /user/login.html and /third/login.html.
 */
public class LoginRequest extends ServerResult {
    public String uid;
    public String token;

    @Override
    public String toString() {
        // The token is left out of this text.
        return "LoginRequest{code=" + code + ", msg=" + msg + ", uid=" + uid + "}";
    }
}
