/*
 * Room message that also carries the sender's nickname, face, level, sex and lev values.
 */
package com.ixnetor.community.base.BaseEntity;

public class UserInfo2 extends RoomMessage {
    public String nickname;
    public String face;
    public int level;
    public int sex;
    public int lev;
}
