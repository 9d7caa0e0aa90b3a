/*
 * LitePal maps this class to a table whose columns are the fields, so renaming a field changes the
 * stored column. Serializable lets a whole record travel in an Intent or a Bundle.
 */
package com.welsalia.cesu.model;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * One saved speed test. Speeds are in KB/s, the delay in ms.
 */
public class History extends LitePalSupport implements Serializable {
    private String type;
    /**
     * Kept as text, in whatever format the caller passes in.
     */
    private String date;
    private int networkDelay;
    private double downloadSpeed;
    private double uploadSpeed;
    private String ip;

    /**
     * LitePal needs this no-argument constructor to build records from rows.
     */
    public History() {
    }

    public History(String type, String date, int networkDelay, double downloadSpeed, double uploadSpeed, String ip) {
        this.type = type;
        this.date = date;
        this.networkDelay = networkDelay;
        this.downloadSpeed = downloadSpeed;
        this.uploadSpeed = uploadSpeed;
        this.ip = ip;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public int getNetworkDelay() {
        return networkDelay;
    }

    public double getDownloadSpeed() {
        return downloadSpeed;
    }

    public double getUploadSpeed() {
        return uploadSpeed;
    }

    public String getIp() {
        return ip;
    }
}
