/*
 * Links a clicked download ad to the package it installs: register stores the ad under its package
 * name and, on first use, registers one receiver for package-added broadcasts. onReceive then
 * takes the ad for the added package out of the map and hands it to
 * AdEventReporter.reportInstalled.
 */
package com.lannevel.union.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.u14ec.AdEventReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 安装完成监听：remembers clicked download ads by package and reports ad_installed when that
 * package is added.
 */
public final class InstalledReceiver extends BroadcastReceiver {
    /**
     * A concurrent map because register writes to it under the class lock while onReceive removes
     * from it without that lock.
     */
    private static final Map<String, AdInfo> pendingInstalls = new ConcurrentHashMap<>();
    private static InstalledReceiver receiver;

    public static synchronized void register(String pkg, AdInfo adInfo) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        // A second registration for the same package replaces the earlier ad.
        pendingInstalls.put(pkg, adInfo);
        if (receiver == null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            // Package-added broadcasts carry a package: URI, so without this scheme the filter
            // would match none of them.
            filter.addDataScheme("package");
            receiver = new InstalledReceiver();
            AdUnionTool.getAdTool().getContext().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        // For package:com.example.app the scheme-specific part is com.example.app; removing the
        // entry makes each registration report at most once.
        AdInfo adInfo = pendingInstalls.remove(intent.getData().getSchemeSpecificPart());
        if (adInfo != null) {
            AdEventReporter.reportInstalled(adInfo);
        }
    }
}
