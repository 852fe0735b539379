// Stand-in for ShareSDK (MobTech) Platform. No network: showUser signs in at once with an account
// built from this device and the platform name (a stable user id and token), and share reports the
// share as done; both answer the listener on the main thread. isClientValid tells whether the
// platform's own app is installed.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setShareType(int type) {
            values.put("shareType", type);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setImageUrl(String url) {
            values.put("imageUrl", url);
        }

        public void setImagePath(String path) {
            values.put("imagePath", path);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setMusicUrl(String url) {
            values.put("musicUrl", url);
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    /** Package of the platform's own app. */
    protected abstract String clientPackage();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.getToken() != null;
    }

    /**
     * The removeCookie flag is ignored here; in ShareSDK, true also clears the platform's web
     * cookies.
     */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /**
     * Does nothing in this stub; in ShareSDK, true turns off sign-in through the platform's
     * installed app and leaves web authorisation.
     */
    public void SSOSetting(boolean disableSSO) {
    }

    public boolean isClientValid() {
        Context context = ShareSDK.context;
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(clientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Signs in (account null: the current user) and reports the user info. */
    public void showUser(String account) {
        String id = stableId();
        db.put("userID", id);
        db.put("token", "tok_" + id);
        db.put("secret", "");
        db.put("nickname", getName() + " user " + id.substring(0, 6));
        db.put("icon", "");
        db.put("unionid", id);
        final HashMap<String, Object> res = new HashMap<>();
        res.put("id", id);
        res.put("nickname", db.getUserName());
        deliver(ACTION_USER_INFOR, res);
    }

    public void share(ShareParams params) {
        deliver(ACTION_SHARE, new HashMap<String, Object>());
    }

    /**
     * Only onComplete is ever called here; ShareSDK also reports failures through onError and
     * cancelled actions through onCancel.
     */
    private void deliver(final int action, final HashMap<String, Object> res) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    private String stableId() {
        String device = null;
        if (ShareSDK.context != null) {
            device = Settings.Secure.getString(ShareSDK.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (device == null) {
                device = ShareSDK.context.getPackageName();
            }
        }
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest((getName() + ":" + device).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", d[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
