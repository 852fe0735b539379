/*
 * Keeps three notification toggles (message sound, message vibration and launch sound) in memory,
 * backed by the private SharedPreferences file "Setting", and reads a first-run flag straight from
 * that file. Callers share one object from getInstance and call loadSettings to fill the fields
 * from storage. After that, each setter changes one field and then rewrites all three keys
 * together. The preferences object and a single editor are created lazily on first use and reused.
 * The toggle getters return only the in-memory fields, so they read false until loadSettings has
 * run.
 */
package com.ixnetor.community.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.util.Logger;

public class NotifySettings {

  /**
   * Created on the first getInstance call and kept for the life of the process.
   */
  private static NotifySettings instance;
  private boolean soundNotify;// 消息提示音
  private boolean shakeNotify;// 消息提示震动
  private boolean launchSound;// 启动音效

  private final String launchSoundKey = "launch_sound";
  private final String soundNotifyKey = "soundNotify";
  private final String shakeNotifyKey = "shakeNotify";
  private final String nearbyConfigKey = "nearby_config";
  /**
   * Requires YzApplication.context to be set before the first read or save, because getPrefs
   * dereferences it.
   */
  private SharedPreferences prefs;
  /**
   * One editor is reused for every save, so all writes, including setFirstRunDone, go through the
   * same instance.
   */
  private SharedPreferences.Editor prefsEditor;

  public boolean isSoundNotify() {
    return soundNotify;
  }

  public boolean isFirstRun() {
    // Reads storage directly rather than a cached field, so this returns true until
    // setFirstRunDone has committed false.
    return getPrefs().getBoolean("isFirstRun", true);
  }

  public void setSoundNotify(boolean soundNotify) {
    this.soundNotify = soundNotify;
    saveSettings();
  }

  public boolean isLaunchSound() {
    return launchSound;
  }

  public void setLaunchSound(boolean launchSound) {
    this.launchSound = launchSound;
    saveSettings();
  }

  public boolean isShakeNotify() {
    return shakeNotify;
  }

  public void setShakeNotify(boolean shakeNotify) {
    this.shakeNotify = shakeNotify;
    saveSettings();
  }

  public static NotifySettings getInstance() {
    if (instance == null) {
      instance = new NotifySettings();
    }
    return instance;

  }

  private SharedPreferences getPrefs() {
    Logger.logDebug("YzApplication.context:" + YzApplication.context);
    if (prefs == null) {
      prefs = YzApplication.context
              .getSharedPreferences("Setting",
                      Context.MODE_PRIVATE);
    }
    return prefs;
  }

  private SharedPreferences.Editor getEditor() {
    if (prefsEditor == null) {
      prefsEditor = getPrefs().edit();
    }
    return prefsEditor;
  }

  /**
   * 保存消息提醒的配置
   */
  private void saveSettings() {
    // All three current values are written, not only the changed one, so after any setter the
    // stored keys match the fields; commit writes synchronously.
    getEditor().putBoolean(soundNotifyKey, soundNotify);
    getEditor().putBoolean(shakeNotifyKey, shakeNotify);
    getEditor().putBoolean(launchSoundKey, launchSound);
    getEditor().commit();
  }


  public void setFirstRunDone() {
    getEditor().putBoolean("isFirstRun", false).commit();
  }

  /**
   * 加载消息提醒的配置
   */
  public void loadSettings() {
    // A missing key defaults to true, so on a fresh install every toggle starts on.
    soundNotify = getPrefs().getBoolean(soundNotifyKey, true);
    shakeNotify = getPrefs().getBoolean(shakeNotifyKey, true);
    launchSound = getPrefs().getBoolean(launchSoundKey, true);
  }

}
