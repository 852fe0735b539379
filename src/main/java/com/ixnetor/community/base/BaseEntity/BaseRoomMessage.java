package com.ixnetor.community.base.BaseEntity;

/**
 * Public-screen room message sent by a user, with the sender's profile fields.
 */
public class BaseRoomMessage extends UserInfo2 {
}
