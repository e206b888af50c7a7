// Stand-in for the smb ad network SDK's splash ad (an ad service, not rebuilt): only the members this library calls.
package com.sigmob.windad.Splash;

import android.view.ViewGroup;

public interface WindSplashAD {
    boolean isReady();

    void show(ViewGroup container);
}
