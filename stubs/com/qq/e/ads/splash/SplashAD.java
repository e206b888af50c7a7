// Stand-in for the gdt ad network SDK's splash ad (an ad service, not rebuilt): only the members this library calls.
package com.qq.e.ads.splash;

import android.view.ViewGroup;

public interface SplashAD {
    boolean isValid();

    void showAd(ViewGroup container);
}
