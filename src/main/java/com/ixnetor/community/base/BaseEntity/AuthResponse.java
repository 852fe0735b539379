package com.ixnetor.community.base.BaseEntity;

/**
 * Reply of the socket auth (cid 1000): code 1 or -5 means the connection may be used.
 */
public class AuthResponse extends ServerResult {
}
