package com.welsalia.common.net;

/**
 * Addresses of the app's server and of the ping target. Each is a setting: the system properties
 * cesu.server and cesu.ping point them elsewhere, such as at this machine.
 */
public class Url {
    public static String server = System.getProperty("cesu.server", "http://127.0.0.1:8080");
    public static String pingUrl = System.getProperty("cesu.ping", "203.0.113.50");
    public static String getAppOssUrl = server + "/appOss";
    public static String feedbackUrl = server + "/feedback";
    public static String privacyUrl = server + "/privacy.html";
    public static String userUlr = server + "/user.html";
}
