/*
 * Singleton that refreshes the user's friend data. startSync fires requests for friend sets, the
 * friend list and the block list, plus a profile sync, and keeps each successful response in a
 * field. These callbacks run on the main thread. Once all three fields are filled,
 * InsertFriendsTask rewrites the local friend tables in one transaction and reloads the contact
 * cache. A status listener hears success or failure of the network sync. A complete listener, used
 * when a local database exists, is told once the existing cache is loaded, without waiting for the
 * network.
 */
package com.ixnetor.community.helper;

import android.os.AsyncTask;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.ContactCache;
import com.ixnetor.community.db.DatabaseManager;
import com.ixnetor.community.db.FriendGroupManager;
import com.ixnetor.community.db.FriendSetMapDao;
import com.ixnetor.community.db.FriendTableDao;
import com.ixnetor.community.db.FriendUidDao;
import com.ixnetor.community.entity.eventbus.ViewControlEventBus;
import com.ixnetor.community.entity.netbean.DefriendResp;
import com.ixnetor.community.entity.netbean.FriendsRequest;
import com.ixnetor.community.entity.netbean.SetRequest;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.FriendDataManager;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.UserSession;

import java.io.File;

import de.greenrobot.event.EventBus;

public class FriendsSyncManager {

    private static FriendsSyncManager instance;

    /**
     * At most one of these is non-null after a setter call, because each setter clears the other.
     */
    private SyncStatusListener syncStatusListener;
    private SyncCompleteListener syncCompleteListener;

    /**
     * Responses of the current sync; startSync resets them to null, and insertIfReady waits until
     * all three are set.
     */
    private SetRequest setRequest;
    private FriendsRequest friendsRequest;
    private DefriendResp defriendResp;

    public static FriendsSyncManager getInstance() {
        if (instance == null) instance = new FriendsSyncManager();
        return instance;
    }

    public void setStatusListener(SyncStatusListener listener) {
        syncStatusListener = listener;
        syncCompleteListener = null;
    }

    public void setCompleteListener(SyncCompleteListener listener) {
        syncCompleteListener = listener;
        syncStatusListener = null;
    }

    /**
     * The stored responses are reset first so a new run waits for fresh data; the four requests at
     * the end start on every call, in either listener mode.
     */
    public void startSync() {
        setRequest = null;
        friendsRequest = null;
        defriendResp = null;
        // This cached path needs both an existing database file and a complete listener; it
        // reloads the cache off the main thread, then requests the IM server and calls
        // onSyncComplete on the main thread.
        if (hasLocalDatabase() && hasCompleteListener()) {
            new AsyncTask<Object, Object, Object>(){

                @Override
                protected Object doInBackground(Object... params) {
                    Logger.logDebug("");
                    ContactCache.loadAllData();
                    //此处加载完毕所有缓存 直接获取所有好友关系
                  Logger.logInfo("-------startSyncData---------1 = "+FriendDataManager.getInstance().getFriends().size());
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    ImServerManager.getInstance().requestImServer();
                  Logger.logInfo("-------startSyncData---------2 = "+FriendDataManager.getInstance().getFriends().size());
                    // syncCompleteListener is read again here, after the background load; calling
                    // setStatusListener in between sets it to null.
                    syncCompleteListener.onSyncComplete();
                }

            }.execute();
        }
        //获取好友设置数据
        ApiRequests.getSettings(setCallback);
        //获取好友列表
        ApiRequests.getFriendList(friendsCallback);
        //获取拒绝列表
        ApiRequests.getDefriendList(defriendCallback);
        //更新用户信息
        UserSyncHelper.syncMe(null);
    }

    /**
     * The database file is named by the current uid; when no user is logged in the result is false
     * without touching the file system.
     */
    public static boolean hasLocalDatabase() {
        File f = null;
        if(UserSession.isLoggedIn()) {
            f = YzApplication.context.getDatabasePath("" + UserSession.getCurrentUid());
        }
        return f != null && f.exists();
    }

    private HttpCallback<SetRequest> setCallback = new MainThreadCallback<SetRequest>() {
        @Override
        public void mainThreadOnSuccess(SetRequest setRequest) {
            handleSetResponse(setRequest);
        }

        protected void handleSetResponse(SetRequest setRequest) {
            // As in the other two callbacks, a reply that arrives but fails httpRequestSuccess is
            // treated the same as a network failure.
            if (setRequest.httpRequestSuccess()) {
                FriendsSyncManager.this.setRequest = setRequest;
                insertIfReady();
            }else {
                notifySyncFailed();
            }
        }

        @Override
        public void mainThreadOnFail() {
            notifySyncFailed();
        }
    };

    private HttpCallback<FriendsRequest> friendsCallback = new MainThreadCallback<FriendsRequest>() {
        @Override
        public void mainThreadOnSuccess(FriendsRequest friendsRequest) {
            handleFriendsResponse(friendsRequest);
        }

        void handleFriendsResponse(FriendsRequest friendsRequest) {
            if (friendsRequest.httpRequestSuccess()) {
                FriendsSyncManager.this.friendsRequest = friendsRequest;
                insertIfReady();
            }else {
                notifySyncFailed();
            }
        }

        @Override
        public void mainThreadOnFail() {
            notifySyncFailed();
        }
    };

    private MainThreadCallback<DefriendResp> defriendCallback = new MainThreadCallback<DefriendResp>() {

        @Override
        public void mainThreadOnSuccess(DefriendResp defriendResp) {
            handleDefriendResponse(defriendResp);
        }

        protected void handleDefriendResponse(DefriendResp defriendResp) {
            if (defriendResp.httpRequestSuccess()) {
                FriendsSyncManager.this.defriendResp = defriendResp;
                insertIfReady();
            }else {
                notifySyncFailed();
            }
        }

        @Override
        public void mainThreadOnFail() {
            notifySyncFailed();
        }
    };

    /**
     * 同步失败
     */
    private synchronized void notifySyncFailed() {
        // The status listener is cleared after the first failure, so when several of the three
        // requests fail it hears onSyncFailure only once; with a complete listener set, failures
        // are not reported at all.
        if (hasStatusListener()) {
            syncStatusListener.onSyncFailure();
            syncStatusListener = null;
        }
    }


    private void insertIfReady() {
        // All three requests must succeed; if any fails, its field stays null and the insert never
        // runs for this sync.
        if (setRequest != null && friendsRequest != null && defriendResp != null) {
            new InsertFriendsTask().execute();
        }
    }

    private class InsertFriendsTask extends AsyncTask<Boolean, Object, Boolean> {

        @Override
        protected Boolean doInBackground(Boolean... params) {
            return insertFriendsData(params);
        }

        @Override
        protected void onPostExecute(Boolean b) {
            onInsertResult(b);
        }

        protected Boolean insertFriendsData(Boolean... params) {
            Logger.logError("数据插入本地数据库，更新好友关系列表");
            long startTime = System.currentTimeMillis();
            boolean success = true;
            try {
                // All clears and inserts share one transaction; endTransaction without
                // setTransactionSuccessful rolls everything back, so an exception leaves the
                // previous tables in place.
                DatabaseManager.getDatabase().beginTransaction();
                //插入朋友表
                DatabaseManager.clearTable("friends_table");
                // Each table is emptied before inserting so it mirrors the server list instead of
                // merging with it; a null list leaves the table empty.
                if (friendsRequest.friends != null) {
                    for (FriendsRequest.FriendsInfo friendsInfo : friendsRequest.friends) {
                        FriendTableDao.getInstance().insertFriend(friendsInfo.lev, friendsInfo.uid, friendsInfo.markname,
                                friendsInfo.age, friendsInfo.nickname, friendsInfo.constellation, friendsInfo.face, friendsInfo.sex, friendsInfo.level);
                    }
                }
                //插入设置表和好友设置
                DatabaseManager.clearTable("set_table");
                DatabaseManager.clearTable("set_friends_table");
                if (setRequest.result != null) {
                    for (SetRequest.SetInfo setInfo : setRequest.result) {
                        // Sets with id "999" or "5" are neither stored as groups nor mapped to
                        // friends.
                        if ("999".equals(setInfo.setId) || "5".equals(setInfo.setId))
                            continue;
                        FriendGroupManager.getInstance().insertGroup(setInfo.setName, setInfo.setId);
                        for (String uid : setInfo.friends) {
                            FriendSetMapDao.getInstance().insertMapping(uid, setInfo.setId);
                        }
                    }
                }
                //写入黑名单用户
                DatabaseManager.clearTable("defriend_table");
                if (defriendResp.users != null) {
                    for (String uid : defriendResp.users) {
                        FriendUidDao.getInstance().insert(uid);
                    }
                }
                DatabaseManager.getDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                success = false;
                Logger.logError("插入数据库发生异常，回滚操作");
            } finally {
                // endTransaction runs whether or not an exception occurred, and any exception it
                // throws is caught so the method still returns its result.
                try {
                    if (DatabaseManager.getDatabase() != null) {
                        DatabaseManager.getDatabase().endTransaction();
                    }
                } catch (Exception e) {
                    Logger.logError("插入数据库发生异常，回滚操作");
                }
            }
            Logger.logDebug("插入数据库耗时：" + (System.currentTimeMillis() - startTime));
            if (success) {
                Logger.logDebug("");
                // The cache is reloaded only after a commit, so readers keep the old data when the
                // rewrite failed.
                ContactCache.loadAllData();
            }
            return success;
        }

        protected void onInsertResult(Boolean success) {
            if (success) {
                // The IM server is requested here only when a status listener is set; for the
                // complete-listener mode, the cached path in startSync requests it.
                if (hasStatusListener()) {
                    syncStatusListener.onSyncSuccess();
                    /**
                     * Im服务器
                     */
                    ImServerManager.getInstance().requestImServer();
                }
                // Both view events are posted after every successful insert, whichever listener is
                // set, with event 2 before event 1.
                EventBus.getDefault().post(new ViewControlEventBus(2));
                EventBus.getDefault().post(new ViewControlEventBus(1));
            } else {
                if (hasStatusListener()) {
                    syncStatusListener.onSyncFailure();
                }
            }
        }
    }


    private boolean hasCompleteListener() {
        return syncCompleteListener != null;
    }

    private boolean hasStatusListener() {
        return syncStatusListener != null;
    }

    public interface SyncStatusListener {
        void onSyncSuccess();

        void onSyncFailure();
    }

    public interface SyncCompleteListener {
        void onSyncComplete();
    }

}
