/*
 * Keeps an in-memory flat friend list and a per-set grouping (setFriends, inherited from
 * ContactCache) in step with the database: FriendTableDao holds profile rows, FriendSetMapDao maps
 * a uid to a set id, FriendUidDao holds a uid list and FriendGroupManager supplies set ids and
 * names. The mutating methods write the database first, then patch the in-memory lists and call
 * postViewControl so views refresh. buildSetFriends derives the grouping from the current flat
 * list, so the friends should be loaded (setFriends) before it runs. moveFriend, addFriendToSet
 * and removeFriendFromSet share friend.setId as the link between a friend and its group, so their
 * order matters.
 */
package com.ixnetor.community.util;

import com.ixnetor.community.base.ContactCache;
import com.ixnetor.community.db.ChatMessageManager;
import com.ixnetor.community.db.DbBeans;
import com.ixnetor.community.db.FriendGroupManager;
import com.ixnetor.community.db.FriendSetMapDao;
import com.ixnetor.community.db.FriendSnapshotDao;
import com.ixnetor.community.db.FriendTableDao;
import com.ixnetor.community.db.FriendUidDao;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.SetBean;
import com.ixnetor.community.entity.yzcontacts.SetFriend;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友数据操作管理器，用于沟通好友分组数据与显示的数据之间
 */
public class FriendDataManager extends ContactCache {


    private static FriendDataManager instance;

    /**
     * Lazily creates the single shared instance; the method is synchronized so two threads cannot
     * each create one. It logs on every call, not only on creation.
     */
    public synchronized static FriendDataManager getInstance() {
        Logger.logInfo("-----------FriendDataManager getInstance()-------------");
        if (instance == null) {
            instance = new FriendDataManager();
        }
        return instance;
    }

    public List<Friend> getFriends() {
        return friends;
    }

    /**
     * Replaces the contents in place rather than assigning a new list, so code already holding the
     * list from getFriends sees the new contents. A null friendList throws in addAll after the old
     * contents are cleared.
     */
    public synchronized void setFriends(List<Friend> friendList) {
        if (friends == null) {
            friends = new ArrayList<>();
        }
        friends.clear();
        friends.addAll(friendList);
    }

    public List<Friend> loadFriends() {
        return FriendSnapshotDao.loadFriends();
    }

    public List<SetFriend> getSetFriends() {
        return setFriends;
    }

    /**
     * 从分组中构建带出好友数据
     */
    public List<SetFriend> buildSetFriends() {
        // Each set from getSetBeans gets a SetFriend whose members are filtered from the current
        // flat list by setId. Sets "999" and "5" never appear, and a friend whose setId matches no
        // returned set is left out of every group.
        List<SetFriend> setFriends = new ArrayList<>();
        for (SetBean setBean : getSetBeans()) {
            SetFriend setFriend = new SetFriend();
            setFriend.setBean = setBean;
            setFriend.friends = getFriendsInSet(setBean.setId);
            setFriends.add(setFriend);
        }
        return setFriends;
    }

    public boolean isFriend(String uid) {
        return FriendUidDao.getInstance().contains(uid);
    }


    /**
     * 从原来的分组移动到新的分组
     */
    public void moveFriendToSet(String uid, String newSetId) {
        Friend friend = findFriend(uid);
        if (friend != null) {
            // newSetId must be non-null because equals is called on it first. A blank id or "-1"
            // leaves set membership untouched, but the uid still leaves the black list below.
            if (!newSetId.equals("-1") && TextHelper.isNotBlank(newSetId)) {
                moveFriend(friend, newSetId);
                postViewControl(2);
            }
        }

        FriendUidDao.getInstance().deleteUid(uid);
    }

    /***
     * 设置备注名和添加展示用户为好友
     */
    public void updateFriendInfo(Integer lev, String uid, String nickname, String face, Integer sex, Integer age, String constellation, Integer level) {
        // A friend already in memory is first moved to set "666". A friend not in memory is only
        // written to the database and is not added to the flat list here.
        Friend friend = findFriend(uid);
        if (friend != null) {
            moveFriend(friend, "666");
            postViewControl(2);
        }
        Logger.logInfo("-------changeSet---------4 = " + getFriends().size());
        // The nickname argument fills both the remark-name and nickname positions of the saved
        // row; compare the argument order in addFriend.
        FriendTableDao.getInstance().save(lev, uid, nickname, age, nickname, constellation, face, sex, level);
        // The contains check keeps the uid from being inserted twice into FriendUidDao.
        if (!FriendUidDao.getInstance().contains(uid)) {
            FriendUidDao.getInstance().insert(uid);
        }
        Logger.logInfo("-------changeSet---------5 = " + getFriends().size());
    }

    public List<DbBeans.FriendDbBean> loadFriendRows() {

        // Walks the stored uid list and takes the first profile row for each uid. Uids with no
        // profile row are skipped, so the result can be shorter than the uid list. Order follows
        // queryAll.
        List<DbBeans.SingleValueBean> valueBeans = FriendUidDao.getInstance().queryAll();
        List<DbBeans.FriendDbBean> values = new ArrayList<>();
        for (DbBeans.SingleValueBean valueBean : valueBeans) {
            List<DbBeans.FriendDbBean> temp = FriendTableDao.getInstance().queryByUid(valueBean.value);
            if (!ListUtils.isEmpty(temp)) {
                values.add(temp.get(0));
            }
        }
        return values;
    }

    /**
     * Same in-place replacement as setFriends, followed by a view refresh.
     */
    public synchronized void setSetFriends(List<SetFriend> setFriends) {
        if (this.setFriends == null) {
            this.setFriends = new ArrayList<>();
        }
        this.setFriends.clear();
        this.setFriends.addAll(setFriends);
        postViewControl(2);
    }


    /**
     * 找到好友类
     *
     * @return 没有找到返回null
     */
    public Friend findFriend(String uid) {
        // Linear scan that returns the first match. uid must be non-null because equals is called
        // on it.
        Friend f = null;
        for (Friend fr : friends) {
            if (uid.equals(fr.uid)) {
                f = fr;
                break;
            }
        }
        return f;
    }

    /**
     * 通过数据库来查找好友实体
     */
    public Friend buildFriend(String uid) {
        // Returns null in three cases: no profile row, no set mapping row, or a mapped set id that
        // is blank or "999". Only the first row of each query is used. A missing set name is only
        // logged, so setName stays unset while the friend is still returned.
        Friend friend = null;
        List<DbBeans.FriendDbBean> friendDbBeans = FriendTableDao.getInstance().queryByUid(uid);
        if (!ListUtils.isEmpty(friendDbBeans)) {
            DbBeans.FriendDbBean dbBean = friendDbBeans.get(0);
            friend = new Friend();
            friend.age = dbBean.age;
            friend.constellation = dbBean.constellation;
            friend.faceImg = dbBean.faceImg;
            friend.nickName = dbBean.nickName;
            friend.lev = dbBean.applyWay;
            friend.remarkName = dbBean.remarkName;
            friend.sex = dbBean.sex;
            friend.level = dbBean.level;
            friend.uid = uid;
            List<DbBeans.KeyValueBean> groupRows = FriendSetMapDao.getInstance().query(uid, null);
            if (ListUtils.isEmpty(groupRows)) {
                Logger.logError("这货并没有查询到他所在分组，舍弃这个数据>>>>" + uid);
                return null;
            }
            DbBeans.KeyValueBean keyValueBean = groupRows.get(0);
            if (TextHelper.isBlank(keyValueBean.value) || keyValueBean.value.equals("999")) {
                Logger.logDebug("这个人不存在setId或setId== 999，舍弃");
                return null;
            }
            friend.setId = keyValueBean.value;

            List<DbBeans.KeyPairBean> setNameRows = FriendGroupManager.getInstance().querySets(friend.setId);
            if (ListUtils.isEmpty(setNameRows)) {
                Logger.logError("这个分组id，没有找到对应的分组>>>>" + friend.setId);
            } else {
                friend.setName = setNameRows.get(0).key;
            }
        }
        return friend;
    }

    /**
     * 添加一个好友到全部好友列表+分组
     */
    public void addFriend(Friend friend) {
        if (friend != null) {
            Logger.logDebug("调用加为好友接口" + friend.toString());
            // Dropping any entry with the same uid keeps the flat list at one entry per uid before
            // the new object is added.
            Friend old = findFriend(friend.uid);
            if (old != null) {
                friends.remove(old);
            }
            FriendTableDao.getInstance().save(friend.lev, friend.uid, friend.remarkName, friend.age, friend.nickName, friend.constellation, friend.faceImg, friend.sex, friend.level);
            addFriendToSet(friend, friend.setId);
            friends.add(friend);
            postViewControl(2);
            postViewControl(1);
        }
    }

    /**
     * 从全部好友列表+分组移除一个好友
     */
    public void deleteFriend(Friend friend) {
        if (friend == null) {
            Logger.logError("删除好友失败：好友为空");
            return;
        }
        // Order of teardown: stored chat messages, profile row, flat-list entry, set mapping and
        // group entry, then the private recent-chat entry. removeFriendFromSet reads friend.setId,
        // so nothing here may change setId before it runs.
        ChatMessageManager.getInstance().deleteByUid(friend.uid);
        Logger.logDebug("删除好友：" + friend.toString());
        FriendTableDao.getInstance().delete(friend.uid);
        friends.remove(friend);
        removeFriendFromSet(friend);
        RecentChatManager.getInstance().removeChat(RecentChatManager.getInstance().getChat(RecentChatManager.TYPE_PRIVATE, friend.uid));
        postViewControl(2);
    }

    /**
     * 把好友从原分组移到新分组
     */
    public void moveFriend(Friend friend, String newSetId) {
        // Removal must come first. It deletes the mapping and group entry under the current
        // friend.setId, and addFriendToSet then overwrites setId. Reversing the calls would delete
        // the mapping that was just inserted.
        removeFriendFromSet(friend);
        Logger.logInfo("-------changeSet---------1 = " + getFriends().size());
        addFriendToSet(friend, newSetId);
        Logger.logInfo("-------changeSet---------2 = " + getFriends().size());
        postViewControl(2);
        Logger.logInfo("-------changeSet---------3 = " + getFriends().size());
    }

    /**
     * 好友移动到新集合
     */
    public void addFriendToSet(Friend friend, String newSetId) {
        // The mapping row is inserted and friend.setId updated even when the set is not in memory;
        // setName is updated only when the set is found.
        FriendSetMapDao.getInstance().insert(friend.uid, newSetId);
        SetFriend setFriend = findSetFriend(newSetId);
        friend.setId = newSetId;
        if (setFriend != null) {
            friend.setName = setFriend.setBean.setName;
            if (setFriend.friends == null) {
                setFriend.friends = new ArrayList<>();
            }
            //判断要加入的分组里时候已存在这个成员
            Friend findFriend = findFriendInSet(friend.uid, newSetId);
            if (findFriend != null) {
                //更新成员信息
                setFriend.friends.remove(findFriend);
            }
            setFriend.friends.add(friend);
        }
        postViewControl(2);

    }

    /**
     * Being static, this reads setFriends as a static field. It matches the set by id first, then
     * the member by uid, and returns null when either is missing.
     */
    private static Friend findFriendInSet(String friendUid, String setId) {
        for (SetFriend setFriend : setFriends) {
            if (setFriend.setBean.setId != null && setFriend.setBean.setId.equals(setId)) {
                if (setFriend.friends != null) {
                    for (Friend f : setFriend.friends) {
                        if (f.uid.equals(friendUid)) {
                            return f;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 从集合中，中移除好友，同时从分组中，也移除好友
     */
    public void removeFriendFromSet(Friend friend) {
        // Deletes the mapping for the friend's current setId, then removes the first group member
        // with the same uid.
        FriendSetMapDao.getInstance().delete(friend.uid, friend.setId);
        SetFriend setFriend = findSetFriend(friend.setId);
        if (setFriend != null) {
            boolean isOk = false;
            for (Friend f : setFriend.friends) {
                if (f.uid.equals(friend.uid)) {
                    isOk = setFriend.friends.remove(f);
                    // Stopping right after remove avoids continuing the for-each over a list that
                    // was just modified, which would throw ConcurrentModificationException.
                    break;
                }
            }
            Logger.logDebug("删除一个好友结果：" + isOk);
        } else {
            Logger.logError("在分组中没有找到这个好友：" + friend.toString());
        }
    }

    public void updateRemarkName(String uid, String remarkName) {
        // Only uid and remarkName are passed to update; every other argument is null.
        FriendTableDao.getInstance().update(null, uid, remarkName, null, null, null, null, null, null);
        Friend friend = findFriend(uid);
        if (friend != null) {
            friend.remarkName = remarkName;
        }
        // The recent chat list is reloaded from storage after the name change, not patched in
        // place.
        RecentChatManager.getInstance().setChats(RecentChatManager.getInstance().loadChats());
        postViewControl(2);
    }

    /**
     * 获取好友分组
     */
    public List<SetBean> getSetBeans() {
        List<SetBean> setBeans = new ArrayList<>();
        // In each row the value is the set id and the key is the display name. The id check runs
        // before the name is copied, so skipped rows never build a full SetBean.
        List<DbBeans.KeyPairBean> keyPairBeans = FriendGroupManager.getInstance().querySets(null);
        for (DbBeans.KeyPairBean keyPairBean : keyPairBeans) {
            SetBean setBean = new SetBean();
            setBean.setId = keyPairBean.value;
            if ("999".equals(setBean.setId) || "5".equals(setBean.setId)) {
                continue;
            }
            setBean.setName = keyPairBean.key;
            setBeans.add(setBean);
        }
        return setBeans;
    }


    /**
     * 获取某个分组下的所有好友
     */
    private List<Friend> getFriendsInSet(String setId) {
        // setId must be non-null because equals is called on it. A friend with a null setId never
        // matches.
        List<Friend> allFriends = friends;
        List<Friend> list = new ArrayList<>();
        for (Friend friend : allFriends) {
            if (setId.equals(friend.setId)) {
                list.add(friend);
            }
        }
        return list;
    }

    /**
     * 查询分组
     */
    public SetFriend findSetFriend(String setId) {
        SetFriend sf = null;
        // A null setId returns null without scanning, and entries whose setBean is null are
        // skipped.
        if (setId != null) {
            for (SetFriend setFriend : setFriends) {
                if (setFriend.setBean != null && setId.equals(setFriend.setBean.setId)) {
                    sf = setFriend;
                    break;
                }
            }
        }
        return sf;
    }

    public boolean hasFriend(String uid) {
        boolean hasFriend = false;
        // Unlike findFriend, equals is called on each stored uid, so a null argument yields false
        // instead of throwing, provided the stored uids are non-null.
        for (Friend friend : friends) {
            if (friend.uid.equals(uid)) {
                hasFriend = true;
                break;
            }
        }
        return hasFriend;
    }
}
