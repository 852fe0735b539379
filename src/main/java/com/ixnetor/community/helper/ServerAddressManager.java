/*
 * Holds the sets of base addresses (api, cdn, web, pay) and which set is current. The static
 * initializer fills the list with the two built-in entries, then lets a list and a last-used
 * server saved in preferences replace them when they parse. The getters fall back to the backup
 * entry if no current server exists, and getApiUrl returns a fixed test address in the test
 * environment. fetchAvailableServers replaces and caches the list but leaves the current server as
 * it is.
 */
package com.ixnetor.community.helper;

import android.support.annotation.NonNull;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.AvailableServerBean;
import com.ixnetor.community.entity.AvailableServerBean.ServersEntity;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.ApiUrls;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.JsonUtils;
import com.ixnetor.community.util.ListUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.PreferenceHelper;
import com.ixnetor.community.util.TextHelper;

import java.util.ArrayList;
import java.util.List;

public enum ServerAddressManager {
    INSTANCE;
    private int exceptionCount;
    /**
     * Never changes after this line, so resetServers always makes the first entry, the primary
     * server, current.
     */
    private static int serverIndex = 0;
    /**
     * Initialized before the static block runs; moving the block above this declaration would make
     * resetServers see a null list.
     */
    private static List<ServersEntity> serverList = new ArrayList<>();
    private static ServersEntity currentServer;


    static {
        resetServers();
        loadCachedServers();
        loadLastServer();
    }

    private static void loadCachedServers() {
        String savedString = PreferenceHelper.getString("sp_servers_available_key");
        if (TextHelper.isNotBlank(savedString)){
            AvailableServerBean serverBean = JsonUtils.fromJson(AvailableServerBean.class,savedString);
            // Only a parsed, non-empty list replaces the current one.
            if (serverBean != null && ListUtils.isNotEmpty(serverBean.servers)){
                serverList = serverBean.servers;
            }
        }
    }

    private static void loadLastServer() {
        String savedServerString = PreferenceHelper.getString("sp_server_last_key");
        if (TextHelper.isNotBlank(savedServerString)){
            ServersEntity lastServer = JsonUtils.fromJson(ServersEntity.class,savedServerString);
            if ( lastServer != null){
                currentServer = lastServer ;
            }
        }
    }

    /**
     * 重置服务器列表到初始状态
     */
    public static void resetServers() {
        // Clears whatever list is held at the time, which may be a cached or fetched list, and
        // puts back the two built-in entries.
        serverList.clear();
        serverList.add(primaryServer());
        serverList.add(backupServer());
        currentServer = serverList.get(serverIndex);
    }

    @NonNull
    private static ServersEntity backupServer() {
        return new ServersEntity(
                "https://live.backup-host.example",
                "http://cdn.backup-host.example",
                "http://pay.main-site.example",
                "https://live.backup-host.example");
    }

    @NonNull
    private static ServersEntity primaryServer() {
        return new ServersEntity(
                "https://live.primary-host.example",
                "http://cdn.primary-host.example",
                "http://pay.main-site.example",
                "https://live.primary-host.example");
    }

    /**
     * Only a null current server falls back to the backup entry, which is then kept.
     */
    private void ensureCurrentServer(){
        if (currentServer == null){
            currentServer = backupServer();
        }
    }

    public String getApiUrl(){
        // The test flag affects only the api address; the cdn, web and pay getters still use the
        // current server.
        if (YzApplication.IS_TEST_ENVIRONMENT){
            return "http://apitest.test-host.example";
        } else {
            ensureCurrentServer();
            return currentServer.api;
        }
    }
    public String getCdnUrl(){
        ensureCurrentServer();
        return currentServer.cdn;
    }
    public String getWebUrl(){
        ensureCurrentServer();
        return currentServer.web;
    }
    public String getPayUrl(){
        ensureCurrentServer();
        return currentServer.pay;
    }
    public String getCdnCommUrl(){
        ensureCurrentServer();
        return currentServer.cdn + "/comm";
    }

    /**
     * Starts false; while it stays false, resolveUrl returns its input unchanged.
     */
    private boolean isChanged;

    public synchronized void reportException(){
    }

    public void fetchAvailableServers(){
        ApiRequests.getAvailableServers(new MainThreadCallback() {
            @Override
            public void mainThreadOnSuccess(Object o) {
                onServersLoaded((AvailableServerBean)o);
            }

            public void onServersLoaded(AvailableServerBean availableServerBean){
                // The list changes only when the reply has data and a non-empty servers list; the
                // current server is not touched.
                if (availableServerBean.httpRequestHasData()) {
                    if (ListUtils.isNotEmpty(availableServerBean.servers)) {
                        serverList = availableServerBean.servers;
                        PreferenceHelper.putString("sp_servers_available_key", JsonUtils.toJson(availableServerBean));
                    }
                } else {
                    Logger.logDebug("获取可用服务列表失败"+availableServerBean.getDetail());
                }
            }

            @Override
            public void mainThreadOnFail() {
                Logger.logDebug("获取可用服务列表失败");
            }
        });
    }


    public synchronized void resetExceptionCount() {
        exceptionCount = 0;
    }

    /**
     * Returns an empty string for null.
     */
    public String resolveUrl(String originUrl) {
        if (originUrl == null) {
            return "";
        }
        if (isChanged ) {
            // Hosts are checked in a fixed order and only the first match is replaced, so a URL
            // that holds both the api host and the secure host has only its api host rewritten.
            if (originUrl.contains(ApiUrls.apiHost)){
                originUrl = originUrl.replace(ApiUrls.apiHost,getApiUrl());
            } else if (originUrl.contains(ApiUrls.secureHost)){
                originUrl = originUrl.replace(ApiUrls.secureHost,getPayUrl());
            } else if (originUrl.contains(ApiUrls.archiveHost)){
                originUrl = originUrl.replace(ApiUrls.archiveHost,getWebUrl());
            }
            Logger.logError("切换后的url地址:"+originUrl);
        }
        return originUrl;
    }
}
