/*
 * Holds the app key, space and secret in static fields that stay null until something assigns
 * them.
 */
package com.duanqu.qupai.util;

/**
 * 应用的Appkey、space以及密钥
 */
public class AppCredentials {

    public static String appkey;

    public static String space;

    public static String appSecret;

}
