package com.ixnetor.community.db;

import android.app.Application;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.netbean.SyncMeResp;
import com.ixnetor.community.helper.RecentChatHandler;
import com.ixnetor.community.util.UserSession;

import org.robolectric.RuntimeEnvironment;

/**
 * Signs a user in for the chat tests (the database is named by the current uid) and gives the
 * app's context and recent-chat handler to the code under test.
 */
public final class ChatTestSession {
    public static final String ME = "1001";

    private ChatTestSession() {
    }

    public static void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        YzApplication.context = app;
        YzApplication.handler = new RecentChatHandler(app);
        SyncMeResp me = new SyncMeResp();
        me.user = new SyncMeResp.UserEntity();
        me.user.uid = Integer.parseInt(ME);
        me.user.nickname = "me";
        UserSession.addAccount(ME, "token", me, 0);
    }
}
