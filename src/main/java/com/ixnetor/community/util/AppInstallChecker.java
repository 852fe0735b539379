/*
 * Answers whether a package is installed by collecting the package name of every entry the
 * PackageManager reports and testing that list for an exact match; a null package list yields
 * false, and the second method checks one fixed package name.
 */
package com.ixnetor.community.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：app安装检查
 */

public class AppInstallChecker {
    public static boolean isAppInstalled(Context context, String packageName) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String aPackageName = packageInfos.get(i).packageName;
                packageNames.add(aPackageName);
            }
        }
        return packageNames.contains(packageName);
    }

    public static boolean isTwitterInstalled(Context context) {
        return isAppInstalled(context, "com.twitter.android");
    }

}
