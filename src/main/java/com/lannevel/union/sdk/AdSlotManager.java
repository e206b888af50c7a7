package com.lannevel.union.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-unit statistics: requests, clicks and shows added up, the last cpm and the last error.
 */
public final class AdSlotManager {
    public final Map<String, UnitStats> units = new HashMap<>();

    public static final class UnitStats {
        public int requests;
        public int clicks;
        public int shows;
        public double lastCpm;
        public int lastErrorCode;
        public String lastErrorMsg;
        public String source;
    }

    /**
     * Counts are added; a cpm or error is kept only when given (non-zero).
     */
    public synchronized void updateAdSlot(String unitId, int requests, double cpm, int clicks, int shows, int errorCode, String errorMsg, String source) {
        UnitStats stats = units.get(unitId);
        if (stats == null) {
            stats = new UnitStats();
            units.put(unitId, stats);
        }
        stats.requests += requests;
        stats.clicks += clicks;
        stats.shows += shows;
        if (cpm > 0) {
            stats.lastCpm = cpm;
        }
        if (errorCode != 0) {
            stats.lastErrorCode = errorCode;
            stats.lastErrorMsg = errorMsg;
        }
        stats.source = source;
    }
}
