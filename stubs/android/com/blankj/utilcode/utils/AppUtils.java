/*
 * Replacement for com.blankj.utilcode.utils.AppUtils (utilcode is not served at this package):
 * this app's version name from PackageManager.
 */
package com.blankj.utilcode.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    public static AppInfo getAppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new AppInfo(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Holds only the version name; utilcode's AppInfo also holds name, package, icon and version
     * code.
     */
    public static class AppInfo {

        private final String versionName;

        public AppInfo(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
