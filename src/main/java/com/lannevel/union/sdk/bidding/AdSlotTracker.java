/*
 * Records whether each unit id's latest outcome was filled or dropped; flush writes every record
 * to shared preferences under a prefixed key and then empties the map.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The last outcome of each unit, filled or dropped, kept until flush saves it.
 */
public final class AdSlotTracker {
    private static final String KEY_PREFIX = "unit_dropped_";
    /**
     * A later mark for the same unit replaces the earlier one, so only the last outcome is saved.
     */
    private static final Map<String, Boolean> dropped = new HashMap<>();

    /**
     * Returns the unit id unchanged.
     */
    public static String getCacheKey(String unitId) {
        return unitId;
    }

    public static void markFilled(String unitId) {
        dropped.put(unitId, false);
    }

    public static void markDropped(String unitId) {
        dropped.put(unitId, true);
    }

    public static void flush() {
        SharedPreferencesHelper preferences = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext());
        for (Map.Entry<String, Boolean> entry : dropped.entrySet()) {
            preferences.putBoolean(KEY_PREFIX + entry.getKey(), entry.getValue());
        }
        dropped.clear();
    }
}
