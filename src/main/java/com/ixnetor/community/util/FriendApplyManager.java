/*
 * Routes friend-application and friend records to the FriendApplicationDao and FriendDao
 * singletons. After saving or deleting an application it calls postViewControl, inherited from
 * ContactCache, with code 3, and after clearing a bubble it calls it with code 4.
 */
package com.ixnetor.community.util;

import com.ixnetor.community.base.ContactCache;
import com.ixnetor.community.db.DbBeans.ContactDbBean;
import com.ixnetor.community.db.FriendApplicationDao;
import com.ixnetor.community.db.FriendDao;
import com.ixnetor.community.entity.yzcontacts.FriendApplication;

import java.util.List;

/**
 * Lazily created singleton. getInstance is synchronized so only one instance is built.
 */
public class FriendApplyManager extends ContactCache {
    private static FriendApplyManager instance;

    public synchronized static FriendApplyManager getInstance() {
        if (instance == null) {
            instance = new FriendApplyManager();
        }
        return instance;
    }

    /**
     * 查询好友请求
     */
    public List<FriendApplication> queryFriendApplications(int index, int size) {
        // The DAO takes size first and index second, the reverse of this method's parameter order.
        return FriendApplicationDao.getInstance().queryPage(size, index);
    }

    /**
     * 存到数据库
     */
    public void saveFriendApplication(FriendApplication app) {
        FriendApplicationDao.getInstance().updateApplication(app);
        // The code is posted only after the DAO call has returned.
        postViewControl(3);

    }

    /**
     * 删除好友申请
     */
    public void deleteFriendApplication(FriendApplication app) {
        Logger.logInfo("delte----friend---application!");
        FriendApplicationDao.getInstance().deleteApplication(app);
        postViewControl(3);

    }


    public List<ContactDbBean> getFriendList() {
        return FriendDao.getInstance().queryAll();
    }

    public void saveFriend(ContactDbBean contactDbBean) {
        FriendDao.getInstance().saveOrUpdate(contactDbBean);
    }

    public void clearFriendBubble(String userId) {
        // Only a uid that is already stored gets updated and reported with code 4; the update
        // passes null for seven fields and 0 for the last, and its result is only logged.
        if (FriendDao.getInstance().queryByUid(userId) != null) {
            Logger.logDebug("新朋友清除气泡结果：" + FriendDao.getInstance().update(userId, null, null, null, null, null, null, null, 0));
            postViewControl(4);
        }
    }


}
