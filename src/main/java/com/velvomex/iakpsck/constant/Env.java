/*
 * Holds process-wide mutable strings. Application.init fills the six page URLs, and
 * LauncherActivity.initSiteInfo fills the other four. Each field is null until assigned.
 */
package com.velvomex.iakpsck.constant;

public class Env {

    public static String SHOPPING_URL;
    public static String SEARCH_ORDER_URL;
    public static String SHARE_URL;
    public static String NOTIFY_URL;
    public static String SECONDARY_SITE_URL;
    public static String USER_CENTER_URL;
    public static String KFQQ;
    public static String GG_PANEL;
    public static String QQQUN;
    public static String ONLINE_KF_URL;
}
