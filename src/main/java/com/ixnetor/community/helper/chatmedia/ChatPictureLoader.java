/*
 * Downloads received chat pictures: a small thumbnail for display, and the full file on request.
 * loadingKeys is a concurrent set of imgkeys. loadThumbnail adds the key before queuing, and
 * ThumbnailDownloadCallback removes it after success or failure, so a key that is already loading
 * is not fetched again. Both download kinds run on cached thread pools, so separate downloads
 * proceed in parallel, and results return through LoadCallback with objectState changed in place.
 */
package com.ixnetor.community.helper.chatmedia;

import android.graphics.Bitmap;

import com.ixnetor.community.entity.im.chat.core.base.ObjectState;
import com.ixnetor.community.helper.BlurImageCache;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.DirectoryUtil;
import com.ixnetor.community.util.FileUtil;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UiUtils;

import io.netty.util.internal.ConcurrentSet;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatPictureLoader {

	private ExecutorService thumbnailExecutor;
	private ExecutorService fileExecutor;
	private static volatile ChatPictureLoader instance;
	private Set<String> loadingKeys;

	private ChatPictureLoader() {
		thumbnailExecutor = Executors.newCachedThreadPool();
		fileExecutor = Executors.newCachedThreadPool();
		loadingKeys = new ConcurrentSet<String>();
	}

	public static ChatPictureLoader getInstance() {
		if (instance == null) {
			synchronized (ChatPictureLoader.class) {
				if (instance == null) {
					instance = new ChatPictureLoader();
				}
			}
		}
		return instance;
	}

	public void loadThumbnail(final ObjectState objectState, final LoadCallback callback) {
		if (!loadingKeys.contains(objectState.imgkey)) {
			loadingKeys.add(objectState.imgkey);
			thumbnailExecutor.submit(new Runnable() {
				@Override
				public void run() {
					String filePath = objectState.objectPath;
					// The name after the last slash drives the temp paths; a path with no slash
					// starts no download.
					if (filePath.contains("/")) {
						String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
						// The thumbnail target is the temp picture directory, with the file name
						// prefixed by blur_.
						String smallPicPath = DirectoryUtil.getPubPath(DirectoryUtil.PubDirType.PUB_DIR_MSG_PIC_TEMP, "blur_" + fileName);
						String originalFileName = "";
						// A millisecond timestamp goes before the extension, or at the end of the
						// name when it has no dot.
						if (fileName.contains("."))
							originalFileName = TextHelper.stripExtension(fileName) + "_" + System.currentTimeMillis() + "." + TextHelper.getAfterLastDot(fileName);
						else
							originalFileName = TextHelper.stripExtension(fileName) + "_" + System.currentTimeMillis();
						String bigPicPath = DirectoryUtil.getPubPath(DirectoryUtil.PubDirType.PUB_DIR_MSG_PIC_TEMP, originalFileName);
						Logger.logInfo("receivePicture-->>smallPicPath:" + smallPicPath + ", bigPicPath:" + filePath);
						ApiRequests.downloadFile(objectState.thumbnailPath, smallPicPath, new ThumbnailDownloadCallback(objectState, bigPicPath, callback));
					}
				}
			});
		}
	}

	public void loadPicture(final ObjectState objectState, final LoadCallback callback) {
		// Only checks loadingKeys and never adds to it, so it is skipped while a thumbnail for the
		// same imgkey is loading.
		if (!loadingKeys.contains(objectState.imgkey)) {
			fileExecutor.submit(new Runnable() {
				@Override
				public void run() {
					String stringUrl = UiUtils.buildVoiceDownloadUrl(objectState.imgkey);
					ApiRequests.downloadFile(stringUrl, objectState.objectPath, new FileDownloadCallback(callback));
				}
			});
		}
	}

	public interface LoadCallback {
		public void onLoaded(ObjectState objectState);

		public void onFailed();

		public void onStart();
	}

	private class ThumbnailDownloadCallback extends HttpCallback {
		private LoadCallback callback;
		private ObjectState objectState;
		private String targetPath;

		public ThumbnailDownloadCallback(ObjectState objectState, String targetPath, LoadCallback callback) {
			this.objectState = objectState;
			this.targetPath = targetPath;
			this.callback = callback;
		}

		@Override
		public void onSuccess(Object obj) {
			onThumbnailDownloaded((File) obj);
		}

		/**
		 * Unless BlurImageCache already has a bitmap for the file's absolute path, the file is
		 * decoded at a requested 80 by 80 and cached under that path. The downloaded file is then
		 * deleted, and the decoded bitmap is saved to the temp picture directory under the same
		 * name.
		 */
		public void onThumbnailDownloaded(File file) {
			Logger.logInfo("下载小图成功...");
			String fileName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
			String key = file.getAbsolutePath();
			Bitmap result = BlurImageCache.getInstance().getBlurBitmap(file.getAbsolutePath());
			if (result == null) {
				Logger.logInfo("result-->>" + file.getAbsolutePath());
				result = BitmapUtil.decodeSampledBitmap(key, 80, 80);
				BlurImageCache.getInstance().putBitmap(key, result);
				boolean deleted = FileUtil.deleteFile(file.getAbsolutePath());
				if (deleted) {
					Logger.logInfo("=====================删掉了小图的原图=============================");
				}
				DirectoryUtil.saveBitmap(DirectoryUtil.PubDirType.PUB_DIR_MSG_PIC_TEMP, fileName, result,
						100);
			}
			// State 1024 marks the thumbnail as ready; if decoding gave null, neither onLoaded nor
			// onFailed fires, yet the key is still released below.
			if (result != null) {
				Logger.logInfo("bitmap != null");
				Logger.logInfo("存入的key-->>" + key);
				objectState.thumbnailPath = key;
				objectState.state = 1024;
				if (callback != null) {
					callback.onLoaded(objectState);
				}
			}

			loadingKeys.remove(objectState.imgkey);
		}

		@Override
		public void onFailure(Exception e) {
			// State 2048 is set only when a callback exists; releasing the key in every case lets
			// a later call retry.
			if (callback != null) {
				objectState.state = 2048;
				callback.onFailed();
			}
			loadingKeys.remove(objectState.imgkey);
		}
	}

	private class FileDownloadCallback extends HttpCallback {
		private LoadCallback callback;

		public FileDownloadCallback(LoadCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onSuccess(Object obj) {
			onFileDownloaded((File) obj);
		}

		/**
		 * Success requires the file to exist after the download and is reported through onStart; a
		 * missing file or a request failure goes to onFailed.
		 */
		public void onFileDownloaded(File file) {
			if (file.exists()) {
				Logger.logInfo("下载 语音成功");
				callback.onStart();
			} else {
				callback.onFailed();
			}
		}

		@Override
		public void onFailure(Exception e) {
			callback.onFailed();
		}
	}
}
