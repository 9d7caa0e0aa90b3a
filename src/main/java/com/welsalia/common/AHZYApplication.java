package com.welsalia.common;

import android.app.Application;

import com.gs.sdk.GS;
import com.welsalia.common.util.SPUtils;

/**
 * Base application: opens the GS statistics SDK once the user has accepted the privacy policy.
 */
public class AHZYApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        if ((Boolean) SPUtils.get(this, "isAgress", false)) {
            openGS();
        }
    }

    public void openGS() {
        GS.open(this);
    }
}
