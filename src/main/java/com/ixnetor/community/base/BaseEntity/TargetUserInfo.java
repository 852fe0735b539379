/*
 * User info aimed at another user; it adds the recipient uid toUid to the inherited sender fields.
 */
package com.ixnetor.community.base.BaseEntity;

public class TargetUserInfo extends UserInfo2 {
    public int toUid;
}
