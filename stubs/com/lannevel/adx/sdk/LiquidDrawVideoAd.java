// Stand-in for the maker's adx SDK draw video ad, which no registry serves: only the members this library calls.
package com.lannevel.adx.sdk;

import android.view.View;

public interface LiquidDrawVideoAd {
    View getView();

    String getId();

    String getTitle();

    double getDuration();

    void setInteractionListener(InteractionListener listener);

    void render();

    void startVideo();

    void destroy();

    interface InteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
