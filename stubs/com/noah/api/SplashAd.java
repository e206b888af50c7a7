// Stand-in for the noah ad network SDK's splash ad (an ad service, not rebuilt): only the members this library calls.
package com.noah.api;

import android.view.ViewGroup;

public interface SplashAd {
    boolean isValid();

    void showSplashAd(ViewGroup container);
}
