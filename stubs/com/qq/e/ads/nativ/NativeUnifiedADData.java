// Stand-in for the gdt ad network SDK's native ad data (an ad service, not rebuilt): only the members this library calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

public interface NativeUnifiedADData {
    String getTitle();

    String getIconUrl();

    boolean isAppAd();

    int getAdPatternType();

    int getAppStatus();

    int getProgress();

    AppMiitInfo getAppMiitInfo();

    void bindAdToView(Context context, ViewGroup container, ViewGroup.LayoutParams logoParams, List<View> clickViews, List<View> customClickViews);

    void bindMediaView(ViewGroup mediaView, VideoOption option, NativeADMediaListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    void resume();

    void destroy();

    interface AppMiitInfo {
        String getAppName();
    }
}
