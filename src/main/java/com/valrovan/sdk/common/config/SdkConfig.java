/*
 * Mutable statics; NetMsgHandler reads serverUrl anew for every request it builds.
 */
package com.valrovan.sdk.common.config;

public class SdkConfig {
    public static String noticeTitle = "支付提示";
    /**
     * The SDK's server; by default the order server stub on this machine.
     */
    public static String serverUrl = "http://localhost:8765";
}
