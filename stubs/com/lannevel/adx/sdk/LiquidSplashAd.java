// Stand-in for the maker's adx SDK splash ad, which no registry serves: only the members this library calls.
package com.lannevel.adx.sdk;

import android.view.View;

public interface LiquidSplashAd {
    View getView();

    void setInteractionListener(InteractionListener listener);

    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }
}
