package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/**
 * The ks draw ad draws its own view; only the countdown label is kept here.
 */
public class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;
}
