package com.ixnetor.community;

import android.content.Context;

import server.ApiServer;

/**
 * The manifest's application with the server setting put in place first: the app reads the
 * preference sp_server_last_key (a ServersEntity JSON) once, when its server classes load during
 * start-up (ApiUrls keeps the hosts for the rest of the run), so a test can't set it after the
 * application exists. All tests share one replacement server ({@link #server()}), started on the
 * first use and kept for the run, since the hosts the app took stay the same across test classes.
 */
public class ServerSeededApplication extends YzRealApplication {
    private static ApiServer server;

    /** The replacement HTTP/IM servers on 127.0.0.1, started once. */
    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                ApiServer s = new ApiServer();
                s.start(0, 0);
                server = s;
            } catch (Exception e) {
                throw new IllegalStateException("cannot start the replacement servers", e);
            }
        }
        return server;
    }

    @Override
    protected void attachBaseContext(Context base) {
        base.getSharedPreferences("IxneTorTraceFileName", Context.MODE_PRIVATE).edit()
                .putString("sp_server_last_key", server().serverSetting()).commit();
        super.attachBaseContext(base);
    }
}
