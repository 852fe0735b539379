/*
 * Wraps a hongbao detail reply in bouns and converts it into a HongbaoInfo that lists a single
 * grabber. toRoomRedPacketDetailInfo combines bouns with the current user from UserSession and
 * with the other party's details passed in as arguments. isMe decides which of the two appears as
 * the header and which appears as the member.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.im.room.HongbaoDetail.HongbaoInfo;
import com.ixnetor.community.entity.im.room.HongbaoDetail.HongbaoInfo.MemberEntity;
import com.ixnetor.community.util.FriendDataManager;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.entity.yzcontacts.Friend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class GetHongbaoDetailResult extends ServerResult {

    public BounsEntity bouns;

    public HongbaoInfo toRoomRedPacketDetailInfo(boolean isMe, String nickname, String uid, String faceimg, int type, int sex, long time) {
        // If uid belongs to a friend, the friend's display name replaces the nickname that was
        // passed in.
        Friend friend = FriendDataManager.getInstance().findFriend(uid);
        if (friend != null) {
            nickname = friend.getDisplayName();
        }

        HongbaoInfo info = new HongbaoInfo();
        MemberEntity members = new MemberEntity();
        // When isMe is true, the current user fills the header and the other party is the only
        // member. Otherwise the roles are reversed, so the current user appears as the grabber.
        if (isMe) {
            info.face = UserSession.getUser().face;
            info.nickname = UserSession.getUser().nickname;

            members.face = faceimg;
            members.nickname = nickname;
            members.guid = uid;
            members.sex = sex;
        } else {
            info.face = faceimg;
            info.nickname = nickname;

            members.face = UserSession.getUser().face;
            members.nickname = UserSession.getUser().nickname;
            members.guid = UserSession.getCurrentUid();
            members.sex = UserSession.getUser().sex;

        }
        // DateFormat treats the long time as epoch milliseconds and formats it with a two-digit
        // year.
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        members.grabtime = format.format(time);
        // bouns must be set before this method is called. Its float num becomes the member's
        // amount.
        members.num = bouns.num;

        // from, grabnum and num are fixed at 1 because the built detail always holds exactly one
        // member.
        info.from = 1;
        info.grabnum = 1;
        info.num = 1;

        info.id = bouns.bid;
        info.list = new ArrayList<MemberEntity>();
        info.list.add(members);

        // A type of 2 maps to 1, and any other value, 0 and 1 included, maps to 0.
        if (type == 2) {
            info.type = 1;
        } else {
            info.type = 0;
        }
        info.msg = bouns.content;
        return info;
    }

    public static class BounsEntity {
        /**
         * fid : 0
         * bid : 1028
         * type : 1
         * num : 1.6213E+9
         */

        public int fid;
        public String bid;
        public int type;
        public float num;
        public long uid;
        public String content;
        public String password;
        public int state;
        public long overtime;
    }
}
