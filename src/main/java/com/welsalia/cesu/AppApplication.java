package com.welsalia.cesu;

import com.welsalia.cesu.model.AppOss;
import com.welsalia.common.AHZYApplication;

import org.litepal.LitePal;

/**
 * Keeps the control info fetched at launch and opens the History database.
 */
public class AppApplication extends AHZYApplication {
    private AppOss appOss;

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
    }

    public AppOss getAppOss() {
        return appOss;
    }

    public void setAppOss(AppOss appOss) {
        this.appOss = appOss;
    }
}
