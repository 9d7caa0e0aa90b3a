package com.welsalia.common.util;

import android.content.Context;

import java.util.UUID;

/**
 * A stable id of this install: made once, then kept in SharedPreferences.
 */
public class TelephonyManagerUtil {
    public static String getUUId(Context context) {
        String uuid = (String) SPUtils.get(context, "uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SPUtils.put(context, "uuid", uuid);
        }
        return uuid;
    }
}
