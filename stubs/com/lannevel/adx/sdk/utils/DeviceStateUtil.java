// Stand-in for the maker's adx SDK device checks, which no registry serves: the flags it has found
// (none are probed here) and the proxy check from the http.proxyHost system property.
package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

public final class DeviceStateUtil {
    public static boolean usbDebugEnabled;
    public static int serviceCounts;
    public static boolean hookDetected;
    public static boolean emulatorDetected;
    public static boolean runningInVirtualApk;
    public static boolean wifiProxyDetected;
    public static boolean vpnDetected;
    public static boolean xposedDetected;
    public static boolean rootDetected;

    public static boolean isUsingWifiProxy(Context context) {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }
}
