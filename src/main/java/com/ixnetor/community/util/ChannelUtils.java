/*
 * Reads a distribution channel name from a marker entry inside the installed APK and caches it in
 * a static field. getChannel returns the cache, scans the APK on a miss, and falls back to the
 * caller's default when nothing is found.
 */
package com.ixnetor.community.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

	private static String channelName = "";

	public static String getChannel(Context context, String defaultChannel) {
		if (!TextUtils.isEmpty(channelName)) {
			return channelName;
		}
		// An empty result is stored too, so the cache stays empty and the APK is scanned again on
		// the next call.
		channelName = readChannelFromApk(context, "yazhaichannel");
		if (!TextUtils.isEmpty(channelName)) {
			return channelName;
		} else {
			return defaultChannel;
		}
	}

	/**
	 * 从apk中获取渠道信息
	 * 
	 * @param context
	 * @param channelKey
	 * @return
	 */
	private static String readChannelFromApk(Context context, String channelKey) {
		String channel = "";
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String key = "META-INF/" + channelKey;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith(key)) {
					channel = entryName;
					break;
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		String[] split = channel.split("_");

		// Keeps everything after the first underscore: "META-INF/yazhaichannel_abc" yields "abc"
		// and "META-INF/yazhaichannel_a_b" yields "a_b". No matching entry, or no underscore,
		// yields "".
		return split.length >= 2 ? channel.substring(split[0].length() + 1) : "";
	}

}
