/*
 * Keeps one eagerly built SDK instance with its AdSlotManager and the application context. init
 * must run first: it stores the application context, starts AdTool with that context, and
 * registers the activity lifecycle callbacks when the context is an Application.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * 聚合 SDK 入口：init once with a context before any ad is used.
 */
public final class AdUnionTool {
    private static final AdUnionTool INSTANCE = new AdUnionTool();
    public final AdSlotManager adSlotManager = new AdSlotManager();
    private Context context;

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        AdTool.getAdTool().init(this.context);
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
        }
    }

    /**
     * Null until init has run.
     */
    public Context getContext() {
        return context;
    }
}
