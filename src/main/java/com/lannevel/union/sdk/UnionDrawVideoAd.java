/*
 * Declares a draw video ad as a cached ad that also exposes its view, metadata and playback
 * controls. Render, playback and custom click events reach the caller through three listener
 * types.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.ad.AdInfo;

/**
 * draw 视频广告
 */
public interface UnionDrawVideoAd extends UnionAd {
    void destroy();

    String source();

    View getDrawView();

    String getId();

    int getProType();

    String getSource();

    String getTitle();

    /**
     * In seconds.
     */
    double getVideoDuration();

    String getWfSort();

    void release();

    void render();

    void resume();

    void setAdInfo(AdInfo adInfo);

    void setCustomItemClickListener(CustomItemClickListener listener);

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener listener);

    /**
     * Render callbacks pass the view; a successful render gives its width and height, and a failed
     * one gives a message and a code.
     */
    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /**
     * Playback callbacks run from load to completion; onVideoError carries a main code and an
     * extra code.
     */
    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    interface CustomItemClickListener {
        void onCancel();

        void onDownload();

        void onTitleClick(int type);
    }
}
