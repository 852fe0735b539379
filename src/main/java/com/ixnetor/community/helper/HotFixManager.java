/*
 * Downloads and installs Tinker patches. fetchPatch asks the server for the current patch, and
 * stops if no md5 is given or if Tinker already runs a patch with that md5. Otherwise it downloads
 * from the CDN base, or a fixed default base, plus the patch path into the single patchPath file.
 * After the download the file's md5 is checked: a match hands the file to Tinker, while a mismatch
 * or a missing file deletes it.
 */
package com.ixnetor.community.helper;

import android.content.Context;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.HotFixBean;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.util.DirectoryUtil;
import com.ixnetor.community.util.FileUtil;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.TextHelper;

import java.io.File;

/**
 * An enum with one constant, so INSTANCE is the only instance and the JVM creates it.
 */
public enum HotFixManager {
  INSTANCE;
  //获取tinker补丁保存路径
  public static final String patchPath = DirectoryUtil.getPubDir(DirectoryUtil.PubDirType.PUB_DIR_HOT_FIX_PATCH) + "/patch_signed_zip.apk";

  /**
   * 安装补丁
   * @param context 上下文
   * @param path 补丁路径
   */
  public void installPatch(Context context, String path) {
    // Hands the file path to Tinker's installer, which performs the actual install.
    TinkerInstaller.onReceiveUpgradePatch(context, path);
  }

  //拉取补丁到本地
  public void fetchPatch() {
    ApiRequests.getHotFix(new HttpCallback() {
      @Override public void onSuccess(Object obj) {
        handleHotFix((HotFixBean) obj);
      }

      private void handleHotFix(HotFixBean obj) {
        if (obj.httpRequestHasData()) {//请求成功
          if (obj.md5 == null) {
            return;
          }
          // Skipping here avoids downloading again a patch whose md5 already matches the loaded
          // one.
          if (isPatchInstalled(obj.md5)) return;
          String cdnUrl = ServerAddressManager.INSTANCE.getCdnUrl();
          String downLoadUrl = (cdnUrl == null
              ? "http://cdn.example" : cdnUrl) + obj.path;
          downloadPatch(downLoadUrl, patchPath, obj.md5);
        } else {
          Logger.logError("there is not patch on the server");
        }
      }

      @Override public void onFailure(Exception e) {
        Logger.logError("fetch patch from the server failed" + e);
      }
    });
  }

  /**
   * 下载补丁文件
   *
   * @param url 补丁下载路径
   * @param patchPath 补丁保存路径
   */
  private void downloadPatch(final String url, String patchPath, final String md5) {
    // A blank URL ends the download silently, with no callback and no log.
    if (TextHelper.isBlank(url)) return;
    Logger.logDebug("downLoad patch url:" + url + " md5:" + md5);
    ApiRequests.downloadFile(url, patchPath, new HttpCallback() {
      @Override public void onSuccess(Object obj) {
        handleDownload((File) obj);
      }

      private void handleDownload(File patchFile) {
        if (patchFile != null) {
          // Compares the downloaded file's md5 with the one the server gave; the install then uses
          // patchPath, the same path that fetchPatch downloaded to.
          if (FileUtil.checkMd5(patchFile, md5)) {
            Logger.logDebug("verify patch md5 successfully");
            installPatch(YzApplication.context, HotFixManager.patchPath);
          } else {
            Logger.logError("verify patch md5 failed");
            deletePatchFile();
          }
        } else {
          deletePatchFile();
          Logger.logError("download failed：" + url);
        }
      }

      @Override public void onFailure(Exception e) {
        Logger.logError("download failed：" + url);
      }
    });
  }

  /**
   * 删除补丁文件
   */
  private void deletePatchFile() {
    File patch = new File(patchPath);
    if (patch.exists()) patch.delete();
  }

  /**
   * 检查带安装的补丁和已经安装的补丁版本是否相同(md5验证)
   */
  private boolean isPatchInstalled(String md5) {
    // Returns true only when Tinker is loaded and its load result reports a current version equal
    // to md5; with no patch loaded it returns false, so the patch is fetched.
    if (md5 == null) return false;
    Tinker instance = Tinker.with(YzApplication.context);
    if (instance.isTinkerLoaded()) {
      TinkerLoadResult patchInfo = instance.getTinkerLoadResultIfPresent();
      if (patchInfo != null && md5.equals(patchInfo.currentVersion)) {
        Logger.logError("according to the patch md5,"
            + "tinker patch is already the newest version,"
            + "so we won't download the patch");
        return true;
      }
    }
    return false;
  }
}
