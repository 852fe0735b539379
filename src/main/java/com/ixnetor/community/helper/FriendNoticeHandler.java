/*
 * Turns friend-related push notices, each a JSON string with its creation time, into local
 * records. Each static handler parses the content with JsonUtils and builds Friend and
 * FriendApplication objects where needed. It upserts applications through FriendApplicationDao and
 * updates the shared RecentChatManager, FriendDataManager or chat history. The handlers share no
 * state of their own and can be called in any order; their only link is the stores they write to.
 */
package com.ixnetor.community.helper;

import com.ixnetor.community.db.ChatMessageManager;
import com.ixnetor.community.db.DbBeans;
import com.ixnetor.community.db.FriendApplicationDao;
import com.ixnetor.community.db.FriendGroupManager;
import com.ixnetor.community.entity.PushGiftNewsBean;
import com.ixnetor.community.entity.eventbus.SingleMsgEvent;
import com.ixnetor.community.entity.im.chat.SingleMessageBuildHelper;
import com.ixnetor.community.entity.im.chat.core.chat.SingleTextMessage;
import com.ixnetor.community.entity.im.friendnotice.ContactAddFriendNotice;
import com.ixnetor.community.entity.im.friendnotice.NoticeUpgradeSet;
import com.ixnetor.community.entity.im.msgpush.AddFriendOrAcceptRequestBean;
import com.ixnetor.community.entity.im.msgpush.ReceiveSingleTextMsg;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.FriendApplication;
import com.ixnetor.community.util.FriendDataManager;
import com.ixnetor.community.util.JsonUtils;
import com.ixnetor.community.util.ListUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.RecentChatManager;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 处理好友通知类，把好友相关通知放到 友友消息单独处理；
 */
public class FriendNoticeHandler {
    /**
     * 添加好友请求通知处理
     */
    public static void handleAddFriendRequest(String content, long createTime) {
        AddFriendOrAcceptRequestBean request = JsonUtils.fromJson(
                AddFriendOrAcceptRequestBean.class, content);
        // 获得group
        List<DbBeans.KeyPairBean> friendGroups = FriendGroupManager.getInstance()
                .querySets(request.userinfo.setId);
        // When the set id has no group, the request is logged and dropped: nothing is saved and
        // the recent chat list is not updated.
        if (ListUtils.isEmpty(friendGroups)) {
            Logger.logError("没有找到好友分组:" + request.userinfo.setId);
        } else {
            // Only the first matching group's key is used as the set name.
            String groupName = friendGroups.get(0).key;
            Friend friend = new Friend.Builder().setFaceImg(request.userinfo.face).setSex(request.userinfo.sex)
                    .setNickName(request.userinfo.nickname).setSetId(request.userinfo.setId)
                    .setSetName(groupName).setUid(request.userinfo.uid).setAge(request.userinfo.age)
                    .setConstellation(request.userinfo.constellation)
                    .setLevel(request.userinfo.level).setLev(request.userinfo.lev).build();
            // 保存申请
            FriendApplication application = new FriendApplication.Builder().setTime(createTime)
                    .setReason(request.content).setFriend(friend)
                    .build();
            // The application is written to the database before being added to the recent chat
            // list.
            FriendApplicationDao.getInstance().upsertApplication(application);
            RecentChatManager.getInstance().addFriendApplication(application);

        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////好友推送礼物通知 好友动态处理/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void handlePushGift(String content, long createTime) {
        // Gift news goes to the recent chat list with the notice's createTime and is not stored as
        // an application.
        PushGiftNewsBean pushGift = JsonUtils.fromJson(PushGiftNewsBean.class, content);
        //礼物新闻也视为新消息
        RecentChatManager.getInstance().addGiftNews(pushGift, createTime);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////接受好友请求 处理/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 接受好友请求的通知处理
     */
    public static void handleAcceptRequest(String content, long createTime) {
        AddFriendOrAcceptRequestBean request = JsonUtils.fromJson(
                AddFriendOrAcceptRequestBean.class, content);
        // When the set id has no group, it is logged and the friend is still saved without a
        // group name.
        List<DbBeans.KeyPairBean> friendGroups = FriendGroupManager.getInstance()
                .querySets(request.userinfo.setId);
        String groupName = null;
        if (ListUtils.isEmpty(friendGroups)) {
            Logger.logError("没有找到好友分组:" + request.userinfo.setId);
        } else {
            groupName = friendGroups.get(0).key;
        }
        // Unlike a new request, the friend here has no level fields set, and the set name may be
        // null as described above.
        Friend friend = new Friend.Builder().
                setSetId(request.userinfo.setId).
                setFaceImg(request.userinfo.face).
                setUid(request.userinfo.uid).
                setNickName(request.userinfo.nickname).
                setSex(request.userinfo.sex).
                setAge(request.userinfo.age).
                setConstellation(request.userinfo.constellation).
                setSetName(groupName).
                build();
        //保存请求处理记录
        FriendApplication application = new FriendApplication.Builder()
                .setTime(createTime)
                .setReason(request.content)
                .setFriend(friend)
                .setAccessState(1)
                .setType(0)
                .build();
        // The application is saved with access state 1 and type 0, and then the friend is added
        // directly to FriendDataManager's cached list.
        FriendApplicationDao.getInstance().upsertApplication(application);
        //直接更新缓存中的好友列表
        FriendDataManager.getInstance().addFriend(friend);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////好友关系升级的通知处理 好友动态处理/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @param content
     * @param createTime
     */
    public static void handleFriendLevelUp(String content, long createTime) {
        // Builds an incoming text message from the notice's uid, msgid and content so that the
        // level-up shows in that friend's chat.
        NoticeUpgradeSet bean = JsonUtils.fromJson(NoticeUpgradeSet.class,
                content);
        //构建接受的消息对象,显示在聊天框中
        ReceiveSingleTextMsg receiveSingleTextMsg = new ReceiveSingleTextMsg();
        receiveSingleTextMsg.userinfo.uid = bean.uid;
        receiveSingleTextMsg.msgid = bean.getMsgid();
        receiveSingleTextMsg.content = bean.content;

        //转换成本地消息对象
        SingleTextMessage singleTextMessage = SingleMessageBuildHelper.
                buildFriendRelashipLevelUpMessage(receiveSingleTextMsg, System.currentTimeMillis());

        //存储聊天记录
        ChatMessageManager.getInstance().saveMessage(bean.uid, singleTextMessage);

        // The stored message is stamped with the device's current time, while the recent chat
        // entry uses the notice's createTime; the event is posted only after both writes.
        RecentChatManager.getInstance().addOrUpdateChatSimple(0, bean.uid, bean.content, false, createTime, null);
        EventBus.getDefault().post(new SingleMsgEvent(singleTextMessage));
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////添加通讯录好友的通知处理 好友动态处理/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 处理添加通讯录好友
     *
     * @param content
     * @param createTime
     */
    public static void handleContactAddFriend(String content, long createTime) {
        // The nickname comes from the notice's top-level field, while every other friend field
        // comes from its user object.
        ContactAddFriendNotice contactAddFriend = JsonUtils.fromJson(ContactAddFriendNotice.class,
                content);
        //构建好友
        Friend friend = new Friend.Builder()
                .setFaceImg(contactAddFriend.user.face)
                .setNickName(contactAddFriend.nickname)
                .setSetId(contactAddFriend.user.setid)
                .setSex(contactAddFriend.user.sex)
                .setUid(contactAddFriend.user.uid)
                .setRemarkName(contactAddFriend.user.markname)
                .setAge(contactAddFriend.user.age)
                .setConstellation(contactAddFriend.user.constellation)
                .build();
        //保存申请记录
        FriendApplication friendApplication = new FriendApplication
                .Builder()
                .setFriend(friend)
                .setType(0)
                .setApplyWay(contactAddFriend.user.from)
                .setReason(contactAddFriend.user.reason)
                .setTime(createTime)
                .setReadState(0)
                .build();
        // The application is saved as type 0 with read state 0 and the user's from value as the
        // apply way. Then the friend is added to the cached list, and a recent chat entry shows
        // the notice content.
        FriendApplicationDao.getInstance()
                .upsertApplication(friendApplication);
        FriendDataManager.getInstance().addFriend(friend);
        RecentChatManager.getInstance().addOrUpdateChatSimple(0, contactAddFriend.user.uid, contactAddFriend.content, false, createTime, null);
    }

    public static void clearFriendNotices() {
        // Only delegates to RecentChatManager.addFriendsOfFriendsHint; this class removes nothing
        // itself.
        RecentChatManager.getInstance().addFriendsOfFriendsHint();
    }
}
