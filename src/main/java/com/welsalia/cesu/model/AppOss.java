package com.welsalia.cesu.model;

/**
 * Control info: where the speed test downloads its file from and uploads it to.
 */
public class AppOss {
    private String downloadUrl;
    private String uploadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
