package com.gs.sdk;

import android.content.Context;

/**
 * Stand-in for the GS statistics SDK, which can't be had here: it only records that it was opened.
 */
public class GS {
    public static boolean opened;

    public static void open(Context context) {
        opened = true;
    }
}
