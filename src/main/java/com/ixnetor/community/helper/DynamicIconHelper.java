/*
 * Downloads server-configured replacement icons, bubble images and red-package images to local
 * files, and tracks which of them are ready. registerChangeIconCallback requests the
 * configuration. The main-thread callback compares its md5 with the JSON copy kept under
 * dynamic_bean_share_key, wipes stale files and flags when it changed, then starts one download
 * per image. Each image's file path is also its preference key: IconDownloadCallback stores true
 * there when a file arrives, and the static ready checks and load methods read those flags before
 * decoding files. The red-package total is kept under red_package_count and the on/off switch
 * under dynamic_icon.
 */
package com.ixnetor.community.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.DynamicChangeIconBean;
import com.ixnetor.community.entity.DynamicChangeIconBean.ListEntity;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.CacheUtils;
import com.ixnetor.community.util.DirectoryUtil;
import com.ixnetor.community.util.JsonUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.PreferenceHelper;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//动态图标
public enum DynamicIconHelper {
	INSTANCE;
	/**
	 * Every image file sits directly in the dynamic picture directory under a name of the form
	 * dynamic_<type>_<suffix>, so deleteIconFiles removes all of them by deleting that directory.
	 */
	public static final String DIR_PREFIX = DirectoryUtil.getPubDir(DirectoryUtil.PubDirType.PUB_DIR_TYPE_PIC_DYNAMIC) + "/dynamic_";// 皮肤目录缓存
	public static final String ICON_1_0_PATH = DIR_PREFIX + 1 + "_0";// 默认图标
	public static final String ICON_1_1_PATH = DIR_PREFIX + 1 + "_1";// 选中图标
	public static final String ICON_2_0_PATH = DIR_PREFIX + 2 + "_0";// 默认图标
	public static final String ICON_2_1_PATH = DIR_PREFIX + 2 + "_1";// 选中图标
	public static final String ICON_3_0_PATH = DIR_PREFIX + 3 + "_0";// 默认图标
	public static final String ICON_3_1_PATH = DIR_PREFIX + 3 + "_1";// 选中图标
	/**
	 * Types 4, 5, 6, 7 and 10 only have a default image, so they have no _1 path.
	 */
	public static final String ICON_4_0_PATH = DIR_PREFIX + 4 + "_0";
	public static final String ICON_5_0_PATH = DIR_PREFIX + 5 + "_0";
	public static final String ICON_6_0_PATH = DIR_PREFIX + 6 + "_0";
	public static final String ICON_7_0_PATH = DIR_PREFIX + 7 + "_0";
	public static final String ICON_10_0_PATH = DIR_PREFIX + 10 + "_0";
	/**
	 * Bubble and red-package paths get an index appended; for example, BUBBLE_8_PREFIX + 2 ends in
	 * dynamic_8_2.
	 */
	public static final String BUBBLE_8_PREFIX = DIR_PREFIX + 8 + "_";// 气泡
	public static final String BUBBLE_9_PREFIX = DIR_PREFIX + 9 + "_";// 气泡
	public static final String RED_PACKAGE_PREFIX = DIR_PREFIX + 11 + "_";// 红包
	/**
	 * Set to true here only when a previously stored md5 differs from the one just received;
	 * nothing in this class sets it back to false except the setter.
	 */
	public boolean isChangeIcon;

	public boolean isChangeIcon() {
		return isChangeIcon;
	}

	public void setChangeIcon(boolean isChangeIcon) {
		this.isChangeIcon = isChangeIcon;
	}

	/** 换肤回调 **/
	private MainThreadCallback<DynamicChangeIconBean> changeIconCallBack = new MainThreadCallback<DynamicChangeIconBean>() {
		public void handleChangeIcon(DynamicChangeIconBean bean) {
			// An empty response returns before touching files or preferences, so the previous
			// icons and switch stay as they were.
			if (!bean.httpRequestHasData()) {
				return;
			}
			if (bean.state == 1) {// 开启
				Logger.logDebug("打开按钮开关");
				// This must run before downloadEntityIcons: when the md5 changed it clears the
				// download flags, and downloadIcon skips any path whose flag is still true.
				updateCachedBean(bean, false);
				downloadEntityIcons(bean);
				PreferenceHelper.putBoolean("dynamic_icon", true);
			} else {
				updateCachedBean(bean, true);
				PreferenceHelper.putBoolean("dynamic_icon", false);
				Logger.logError("没有信息" + bean.state);
			}
		}

		@Override
		public void mainThreadOnSuccess(DynamicChangeIconBean result) {
			handleChangeIcon(result);
		};

		@Override
		public void mainThreadOnFail() {
			Logger.logError("获取changeIcon失败");
		}
	};

	public void registerChangeIconCallback() {
		ApiRequests.getDynamicIcon(changeIconCallBack);
	}

	// 下载其他
	private void downloadEntityIcons(DynamicChangeIconBean bean) {
		List<ListEntity> info = bean.info;
		if (null != info && info.size() > 0) {
			// Starts at -1 so that the first red package gets index 0; three type-11 entries use
			// suffixes 0, 1 and 2 and store a count of 3, and a list with none stores 0.
			int count = -1;
			for (ListEntity entity : info) {
				switch (entity.btntype) {
				case 1:
					downloadIcon(entity, ICON_1_0_PATH, 0);
					downloadIcon(entity, ICON_1_1_PATH, 1);
					break;
				case 2:
					downloadIcon(entity, ICON_2_0_PATH, 0);
					downloadIcon(entity, ICON_2_1_PATH, 1);
					break;
				case 3:
					downloadIcon(entity, ICON_3_0_PATH, 0);
					downloadIcon(entity, ICON_3_1_PATH, 1);
					break;
				case 4:

					downloadIcon(entity, ICON_4_0_PATH, 0);
					break;
				case 5:

					downloadIcon(entity, ICON_5_0_PATH, 0);

					break;
				case 6:
					downloadIcon(entity, ICON_6_0_PATH, 0);
					break;
				case 7:
					downloadIcon(entity, ICON_7_0_PATH, 0);
					break;
				case 8:// 气泡
					downloadBubbles(entity, 8);
					break;
				case 9:// 气泡
					downloadBubbles(entity, 9);
					break;
				case 10:
					downloadIcon(entity, ICON_10_0_PATH, 0);
					break;
				case 11:
					count++;
					downloadIcon(entity, RED_PACKAGE_PREFIX + count, 0);// 红包
					break;
				}
			}
			// Runs only when info is non-empty, so an empty list leaves the old count in place.
			saveRedPackageCount(count + 1);
		}
	}

	/**
	 * 存储红包数量
	 * 
	 * @param count
	 */
	private void saveRedPackageCount(int count) {
		PreferenceHelper.putInt("red_package_count", count);
	}

	// 下载气泡
	private void downloadBubbles(ListEntity entity, int type) {
		List<String> bubble = entity.bubble;
		String newPath = type == 8 ? BUBBLE_8_PREFIX : BUBBLE_9_PREFIX;
		if (null != bubble && bubble.size() > 0) {
			for (int i = 0; i < bubble.size(); i++) {
				String uri = bubble.get(i);
				String path = newPath + i;
				// Indices already flagged as downloaded are skipped, so an unchanged configuration
				// downloads only what failed before.
				if (isFileCached(path)) {
					continue;
				}
				if (TextHelper.isNotBlank(uri)) {
					try {
						// Exceptions raised while starting the download are dropped without
						// writing a flag, so that index is tried again on the next response.
						ApiRequests.downloadFile(UiUtils.resolvePicUrl(uri), path, new IconDownloadCallback(uri, path));
					} catch (Exception e) {

					}
				}
			}
		}
	}

	/** 更新状态 **/
	private void updateCachedBean(DynamicChangeIconBean bean, boolean isTurnOff) {
		String oldCachedStr = PreferenceHelper.getString("dynamic_bean_share_key");
		// With a stored bean, turning off always resets the cache that bean describes; turning on
		// resets only when the stored md5 is non-null and differs from the new one.
		if (TextHelper.isNotBlank(oldCachedStr)) {
			DynamicChangeIconBean cachedBean = JsonUtils.fromJson(DynamicChangeIconBean.class,
					oldCachedStr);
			if (isTurnOff) {
				resetIconCache(cachedBean);
			} else {
				if (null != cachedBean) {
					if (cachedBean.md5 != null) {
						if (!cachedBean.md5.equals(bean.md5)) {
							resetIconCache(cachedBean);
							isChangeIcon = true;
						}
					}
				}
				// A bean with a null md5 is never written, so the previous stored copy is kept
				// unless a reset just removed it.
				if (bean.md5 != null) {
					saveObject(bean, "dynamic_bean_share_key");
				}
			}
		} else {
			// With nothing stored, there are no flags describing existing files, so the whole
			// image directory is deleted before new downloads; this branch runs for both on and
			// off.
			deleteIconFiles();
			if (bean.md5 != null) {
				saveObject(bean, "dynamic_bean_share_key");
			}
		}
	}

	/**
	 * Deletes the files first and then their flags; the bean passed in must be the one the bubbles
	 * were downloaded from, since its lists give the bubble indices to clear.
	 */
	public static void resetIconCache(DynamicChangeIconBean cachedBean) {
		deleteIconFiles();
		clearIconCache(cachedBean);
	}

	public void saveObject(Object bean, String key) {
		Logger.logDebug("存储的key：" + key);
		String jsonStr = JsonUtils.toJson(bean);
		Logger.logDebug("存储jsonStr:" + jsonStr);
		PreferenceHelper.putString(key, jsonStr);
	}

	// 清除缓存
	public static void clearIconCache(DynamicChangeIconBean cachedBean) {
		Logger.logDebug("移除sfp");
		try {
			removePref("dynamic_bean_share_key");
			removePref(ICON_1_0_PATH);
			removePref(ICON_1_1_PATH);
			removePref(ICON_2_0_PATH);
			removePref(ICON_2_1_PATH);
			removePref(ICON_3_0_PATH);
			removePref(ICON_3_1_PATH);
			removePref(ICON_4_0_PATH);
			removePref(ICON_5_0_PATH);
			removePref(ICON_6_0_PATH);
			removePref(ICON_7_0_PATH);
			removePref(ICON_10_0_PATH);
			removeBubblePrefs(cachedBean);// 清除气泡
			clearRedPackages();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void clearRedPackages() {
		int count = PreferenceHelper.getInt("red_package_count");
		// A count of 0 removes nothing, including the count key itself.
		if (count != 0) {
			for (int i = 0; i < count; i++) {
				removePref(RED_PACKAGE_PREFIX + i);
			}
			removePref("red_package_count");
		}
	}

	/**
	 * prefrence清除
	 * 
	 * @param key
	 */
	private static void removePref(String key) {
		PreferenceHelper.remove(key);
	}

	/**
	 * 移除气泡
	 * 
	 * @param cachedBean
	 */
	private static void removeBubblePrefs(DynamicChangeIconBean cachedBean) {
		// Without the old bean there is no way to know how many bubble indices were flagged, so a
		// null bean clears no bubble flags.
		if (null != cachedBean && null != cachedBean.info && cachedBean.info.size() > 0) {
			for (ListEntity entity : cachedBean.info) {
				if (entity.btntype == 8 || entity.btntype == 9) {
					String bubble = entity.btntype == 8 ? BUBBLE_8_PREFIX : BUBBLE_9_PREFIX;
					List<String> bubbleList = entity.bubble;
					if (null != bubbleList && bubbleList.size() > 0) {
						for (int i = 0; i < bubbleList.size(); i++) {
							PreferenceHelper.remove(bubble + i);
						}
					}
				}
			}
		}
	}

	/**
	 * 清除缓存文件
	 */
	public static void deleteIconFiles() {
		// 删除图片
		Logger.logDebug("删除所有皮肤文件");
		File iconDir = new File(DirectoryUtil.getPubDir(DirectoryUtil.PubDirType.PUB_DIR_TYPE_PIC_DYNAMIC));
		if (iconDir.exists()) {
			CacheUtils.deleteFileRecursively(iconDir);
		}
	}

	/**
	 * 是否已开启动态图标
	 * 
	 * @return
	 */
	public static boolean isIconEnabled() {
		return PreferenceHelper.getBoolean("dynamic_icon");
	}

	/**
	 * 
	 * @param entity
	 * @param path
	 * @param type
	 *            0为默认 1 为选中
	 */
	public void downloadIcon(ListEntity entity, String path, int type) {
		Logger.logDebug("下载路径" + path);
		if (isFileCached(path)) {
			return;
		}
		String uri = "";
		// Type 1 reads the selected-state URL; every other value reads the default one.
		if (type == 1) {
			uri = entity.selres;
		} else {
			uri = entity.defaultres;
		}

		if (TextHelper.isBlank(uri) || TextHelper.isBlank(path)) {
			return;
		}
		try {
			ApiRequests.downloadFile(UiUtils.resolvePicUrl(uri), path, new IconDownloadCallback(uri, path));
		} catch (Exception e) {

		}
	}

	/**
	 * Records each download's outcome under its path key: true for a non-null file, and false for
	 * a null file or a failure. isFileCached later reads that flag.
	 */
	private class IconDownloadCallback extends HttpCallback<File> {

		private String resource;
		private String key;

		public IconDownloadCallback(String uri, String path) {
			this.resource = uri;
			this.key = path;
		}

		@Override
		public void onSuccess(File result) {
			onDownloadResult(result);
		}

		@Override
		public void onFailure(Exception e) {
			Logger.logError("下载失败" + resource);
			PreferenceHelper.putBoolean(key, false);
		}

		public void onDownloadResult(File result) {
			if (null != result) {
				Logger.logDebug("下载图片成功" + resource);
				PreferenceHelper.putBoolean(key, true);
			} else {
				Logger.logError("下载的文件为空");
				PreferenceHelper.putBoolean(key, false);
			}
		}
	}

	/**
	 * 是否已下载
	 * 
	 * @param path
	 * @return
	 */
	public static boolean isFileCached(String path) {
		// A blank path never counts as cached; otherwise the answer is the flag written by
		// IconDownloadCallback.
		return TextHelper.isBlank(path) ? false : PreferenceHelper.getBoolean(path);
	}
	// ======================动态解析图标start=======================

	/**
	 * 解析动态图标
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap decodeIconBitmap(String path, int width, int height) {
		Bitmap fromFile;
		try {
			fromFile = BitmapUtil.decodeBitmap(YzApplication.context.getResources(), path, width, height,
					Bitmap.Config.ARGB_8888, 320);
			// Failures are logged and returned as null rather than thrown, so callers must check
			// the result.
			if (fromFile == null) {
				Logger.logError("图片解析错误" + path);
			}
		} catch (Exception e) {
			Logger.logError("图片解析错误" + path);
			fromFile = null;
		}
		return fromFile;
	}

	/**
	 * 解析并加载红包图标icon
	 * 
	 * @return
	 */
	public static List<Bitmap> loadRedPackageBitmaps(int width, int height) {
		List<Bitmap> result = new ArrayList<>();
		// Returns an empty list unless the switch is on and every red package is flagged; a file
		// that then fails to decode is skipped, so the list can be shorter than the count.
		if (isIconEnabled() && areRedPackagesReady()) {
			int count = PreferenceHelper.getInt("red_package_count");
			for (int i = 0; i < count; i++) {
				Bitmap decodeIconBitmap = decodeIconBitmap(RED_PACKAGE_PREFIX + i, width, height);
				if (null != decodeIconBitmap) {
					result.add(decodeIconBitmap);
				}
			}
		}
		return result;
	}

	/**
	 * 是否六个基本图标都准备好了
	 */
	public static boolean areBaseIconsReady() {
		Log.i("DownLoaded", "a: " + isFileCached(ICON_1_0_PATH) + "  b：" + isFileCached(ICON_1_1_PATH) + "  c："
				+ isFileCached(ICON_2_0_PATH) + "  d：" + isFileCached(ICON_2_1_PATH) + "  e："
				+ isFileCached(ICON_3_0_PATH) + "  f：" + isFileCached(ICON_3_1_PATH));
		return isFileCached(ICON_1_0_PATH) && isFileCached(ICON_1_1_PATH) && isFileCached(ICON_2_0_PATH)
				&& isFileCached(ICON_2_1_PATH) && isFileCached(ICON_3_0_PATH) && isFileCached(ICON_3_1_PATH);
	}

	public static boolean isIcon4Ready() {
		return isFileCached(ICON_4_0_PATH);
	}

	public static boolean areExtraIconsReady() {
		return isFileCached(ICON_5_0_PATH) && isFileCached(ICON_6_0_PATH) && isFileCached(ICON_7_0_PATH)
				&& isFileCached(ICON_10_0_PATH);
	}

	/**
	 * Fills the two arrays with up to 7 bubble drawables per type from the stored configuration,
	 * and returns true once slot 0 of both is set. Entries are handled in list order, and a
	 * missing flag in the first 7 indices of any type 8 or 9 entry returns false at once. For info
	 * [type 8 with 3 bubbles, type 9 with 2], the first pass fills type8Drawables[0..2] but
	 * type9Drawables[0] is still null; the second pass fills it and returns true. Each array must
	 * hold at least min(bubble count, 7) slots.
	 */
	public static boolean loadBubbleDrawables(Drawable[] type8Drawables, Drawable[] type9Drawables) {
		String newPath = "";
		String cachedStr = PreferenceHelper.getString("dynamic_bean_share_key");
		boolean allReady = false;
		if (TextHelper.isNotBlank(cachedStr)) {
			DynamicChangeIconBean cachedBean = JsonUtils.fromJson(DynamicChangeIconBean.class,
					cachedStr);
			if (null != cachedBean && null != cachedBean.info && cachedBean.info.size() > 0) {
				// Both arrays are emptied first so images from an earlier call do not remain; when
				// either array is null, nothing is cleared.
				clearDrawables(type8Drawables, type9Drawables);
				// 判断按钮是否为8或9
				for (ListEntity entity : cachedBean.info) {
					if (entity.btntype == 8 || entity.btntype == 9) {
						newPath = entity.btntype == 8 ? DynamicIconHelper.BUBBLE_8_PREFIX
								: DynamicIconHelper.BUBBLE_9_PREFIX;
						List<String> bubble = entity.bubble;
						if (null != bubble && bubble.size() > 0) {
							for (int i = 0; i < Math.min(bubble.size(), 7); i++) { // 若其中一个气泡不存在，则返回
																					// 最多加载7个动态图
								if (!PreferenceHelper.getBoolean(newPath + i)) {
									allReady = false;
									return allReady;
								}
							}
							allReady = fillBubbleDrawables(type8Drawables, type9Drawables, entity, newPath, bubble);
							if (allReady) {
								return allReady;
							}
						}
					}
				}
			}
		}
		return allReady;
	}

	/**
	 * 红包是否准备就绪
	 * 
	 * @return
	 */
	public static boolean areRedPackagesReady() {
		// Zero red packages counts as not ready, so loadRedPackageBitmaps returns an empty list in
		// that case.
		int count = PreferenceHelper.getInt("red_package_count");
		if (count == 0) {
			return false;
		}
		for (int i = 0; i < count; i++) {
			if (!DynamicIconHelper.isFileCached(RED_PACKAGE_PREFIX + i)) {
				return false;
			}
		}
		return true;
	}

	private static void clearDrawables(Drawable[] type8Drawables, Drawable[] type9Drawables) {
		if (null != type8Drawables && null != type9Drawables) {
			for (int i = 0; i < type8Drawables.length; i++) {
				type8Drawables[i] = null;
			}
			for (int i = 0; i < type9Drawables.length; i++) {
				type9Drawables[i] = null;
			}
		}
	}

	private static boolean fillBubbleDrawables(Drawable[] type8Drawables, Drawable[] type9Drawables,
			ListEntity entity, String newPath, List<String> bubble) {
		for (int i = 0; i < Math.min(bubble.size(), 7); i++) {// 最多加载7个动态图
			Bitmap bitmap = decodeIconBitmap(newPath + i, 73, 73);
			if (null != bitmap) {
				BitmapDrawable bitmapDrawable = new BitmapDrawable(YzApplication.context.getResources(),
						bitmap);// 形成BitmapDrawable对象
				if (null != bitmapDrawable) {
					if (entity.btntype == 8) {
						type8Drawables[i] = bitmapDrawable;
					} else if (entity.btntype == 9) {
						type9Drawables[i] = bitmapDrawable;
					}
				}
			}
		}
		// Success means both types produced their first image; a configuration with only type 8
		// bubbles or only type 9 bubbles never returns true.
		if (type8Drawables[0] != null && type9Drawables[0] != null) {
			return true;
		} else {
			return false;
		}
	}
	// ======================动态解析图标end=======================

}
