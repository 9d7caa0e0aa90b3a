/*
 * Plain holder with a setter for each field and no getters, so its values are read only by
 * reflection-based serialization. Under Gson's default naming, the field names become the JSON
 * keys.
 */
package com.welsalia.cesu.model;

/**
 * One feedback message, sent to the server as JSON.
 */
public class FeedbackRo {
    private String appId;
    private String channel;
    private String content;
    /**
     * An int, so a value that is never set stays 0.
     */
    private int mjVersion;
    private String phone;
    private String deviceNumber;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMjVersion(int mjVersion) {
        this.mjVersion = mjVersion;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }
}
