/*
 * Stores booleans as booleans and every other value as its toString, all in one private
 * preferences file.
 */
package com.welsalia.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's SharedPreferences; get returns the stored value or the default.
 */
public class SPUtils {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            // Any value that is not a Boolean is stored as text. For example, Integer 5 becomes
            // the string "5", so it must be read back with a String default.
            editor.putString(key, object.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right afterwards already sees the value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        if (defaultObject instanceof Boolean) {
            return sp(context).getBoolean(key, (Boolean) defaultObject);
        }
        // A default that is not a Boolean is cast to String, so only a String or a null default
        // works here.
        return sp(context).getString(key, (String) defaultObject);
    }
}
