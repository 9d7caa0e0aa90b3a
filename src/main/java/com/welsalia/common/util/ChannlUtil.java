package com.welsalia.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads an install channel from the application's meta-data in the manifest.
 */
public class ChannlUtil {
    public static String getChannelName(Context context, String key) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
