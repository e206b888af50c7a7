// Stand-in for the maker's adx SDK event tracker, which no registry serves. There is no tracking server
// here: each event is written as one log line (tag ReportHandler) with its name and params.
package com.lannevel.adx.sdk.tracker;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class ReportHandler {
    public static final String TAG = "ReportHandler";

    public static void onEvent(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + new TreeMap<>(params));
    }
}
