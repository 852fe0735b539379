/*
 * Downloads one image to a fixed temporary file and reports its absolute path. Every call deletes
 * and reuses the same path, so each new download replaces the previous file.
 */
package com.ixnetor.community.helper;

import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.util.DirectoryUtil;
import com.ixnetor.community.util.FileUtil;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.UiUtils;

import java.io.File;

/**
 *
 * 图片下载
 * 
 */
public class ImageDownloader {
	public interface ImageDownloadCallback{
		public void onDownloadSuccess(String localUrl);
		public void onDownloadError();
	}

	public static void downloadImage(String url, final ImageDownloadCallback callback){
		// A null url returns without calling either callback method.
		if(url == null){
			return;
		}
		FileUtil.deleteFile(DirectoryUtil.getPubPath(DirectoryUtil.PubDirType.PUB_DIR_MSG_PIC_TEMP, "twitter_image"));
		//启动网络请求下载图片保存到本地
		final String filePath = DirectoryUtil.getPubPath(DirectoryUtil.PubDirType.PUB_DIR_MSG_PIC_TEMP, "twitter_image");
		try {
			ApiRequests.downloadFile(UiUtils.resolvePicUrl(url), filePath, new HttpCallback() {
				@Override
				public void onSuccess(Object o) {
					handleDownloadedFile((File) o);
				}

				protected void handleDownloadedFile(File file) {
					// A null file calls neither callback method; only the debug log records it.
					if(file != null){
						callback.onDownloadSuccess(file.getAbsolutePath());
					}else{
						Logger.logDebug("");
					}
				}

				@Override
				public void onFailure(Exception e) {
					Logger.logDebug(e.getMessage()+"");
					callback.onDownloadError();
				}
			});
		} catch (Exception e) {
			// An exception thrown while starting the request is printed, and neither callback
			// runs.
			e.printStackTrace();
		}
	}
}
