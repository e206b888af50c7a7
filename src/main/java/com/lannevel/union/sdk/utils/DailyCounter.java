package com.lannevel.union.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannevel.adx.sdk.AdTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's ad plays against the configured daily limit; the count starts again with each date.
 */
public final class DailyCounter {
    private static final DailyCounter INSTANCE = new DailyCounter();
    private static final String KEY_DATE = "date";
    private static final String KEY_COUNT = "count";

    public static DailyCounter getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AdTool.getAdTool().getContext().getSharedPreferences("union_daily_counter", Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private int todayCount() {
        SharedPreferences preferences = preferences();
        return today().equals(preferences.getString(KEY_DATE, "")) ? preferences.getInt(KEY_COUNT, 0) : 0;
    }

    public synchronized void addPlay() {
        preferences().edit().putString(KEY_DATE, today()).putInt(KEY_COUNT, todayCount() + 1).apply();
    }

    /**
     * True while today's plays are below the limit; a limit of 0 or less means no limit.
     */
    public boolean getCanShowAd() {
        int limit = AdTool.getAdTool().getAdxManager().getDailyShowLimit();
        return limit <= 0 || todayCount() < limit;
    }
}
