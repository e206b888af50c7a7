// Stand-in for the ssp ad network SDK's splash ad (an ad service, not rebuilt): only the members this library calls.
package com.baidu.mobads.sdk.api;

import android.view.ViewGroup;

public interface SplashAd {
    boolean isReady();

    void show(ViewGroup container);
}
