/*
 * Caches the user configuration from the server in a static field shared by every caller. The
 * fetch is asynchronous: getConfig returns whatever is cached at once, possibly null, and starts a
 * fetch when the cache is empty. loadConfig instead calls a listener, either straight away or when
 * the fetch completes. getCue builds a default cue when no configuration is available.
 */
package com.ixnetor.community.helper;

import com.ixnetor.community.entity.netbean.UserConfig;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;

public class UserConfigManager {

    private static UserConfigManager instance;

    public static UserConfigManager getInstance() {
        if(instance == null) {
            instance = new UserConfigManager();
        }
        return instance;
    }

    private UserConfigManager() {
    }

    private static UserConfig config;

    public UserConfig getConfig() {
        // The first call returns null, because the fetch only fills config later. Each call made
        // while config is null starts another request.
        if(config == null) {
            fetchConfig(null);
        }
        return config;
    }

    public void loadConfig(UserConfigListener listener) {
        if(config == null) {
            fetchConfig(listener);
        } else {
            // When a config is cached the listener is called directly, so it must not be null
            // here. A null listener is allowed only while fetching.
            listener.onSuccess(config);
        }
    }

    public UserConfig.CueEntity getCue(String defaultText) {
        final UserConfig config = getConfig();
        final UserConfig.CueEntity cue;
        if(config == null || config.cue == null) {
            // With no config, or a config without a cue, the result is a new cue whose content is
            // defaultText and whose tips entity is empty.
            cue = new UserConfig.CueEntity();
            cue.content = defaultText;
            cue.tips = new UserConfig.CueEntity.TipsEntity();
        } else {
            cue = config.cue;
        }
        return cue;
    }

    public void fetchConfig(final UserConfigListener listener) {
        ApiRequests.getUserConfig(new MainThreadCallback () {

            @Override
            public void mainThreadOnSuccess(Object result) {
                UserConfig response = (UserConfig) result;
                handleConfig(response);
            }
            public void handleConfig(UserConfig response) {
                // Only successful responses are cached. A failure leaves config null, so the next
                // getConfig requests it again.
                if(response.httpRequestSuccess()) {
                    config = response;
                    if(listener != null) {
                        listener.onSuccess(response);
                    }
                } else {
                    if(listener != null) {
                        listener.onFailure();
                    }
                }
            }

            @Override
            public void mainThreadOnFail() {
                if(listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    public interface UserConfigListener {
        void onSuccess(UserConfig config);
        void onFailure();
    }


}
