// Stand-in for the maker's adx SDK entry point, which no registry serves: written from this library's calls.
// There is no config server and no ad server here: loadAdSlotConfig only logs, and loadAd answers no fill.
package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

public final class AdTool {
    public static final int ERROR_NO_FILL = 20001;
    public static final String ERROR_NO_FILL_MSG = "no fill: no ad server";

    private static final AdTool INSTANCE = new AdTool();
    private AdxManager adxManager = new AdxManager();
    private Context context;

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    /** Starts with no delivered settings. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.adxManager = new AdxManager();
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }

    public void loadAdSlotConfig() {
        BLogger.d("AdTool", "loadAdSlotConfig: no config server, settings stay as set");
    }

    /**
     * Asks for one waterfall unit; the answer always comes back through the listener as no fill.
     */
    public void loadAd(AdTypeInfo info, AdLoadListener listener) {
        BLogger.d("AdTool", "loadAd unitId=" + info.getUnitId() + " source=" + info.getSource());
        listener.onError(ERROR_NO_FILL, ERROR_NO_FILL_MSG);
    }

    public interface AdLoadListener {
        void onLoad();

        void onError(int code, String message);
    }
}
