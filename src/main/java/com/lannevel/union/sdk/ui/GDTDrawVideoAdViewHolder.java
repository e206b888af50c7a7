/*
 * Extends the tt draw holder with six views of the detail card, so one object exposes both the
 * label views and the card.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of listitem_gdt_ad_draw_video: the tt label layout (without the cover image) plus the
 * scene-0 detail card.
 */
public class GDTDrawVideoAdViewHolder extends TTDrawVideoAdViewHolder {
    public RelativeLayout rl_ad_detail_card;
    public ImageView iv_app_icon;
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public ImageView iv_close;
    public TextView tv_video_ad_action;

    public GDTDrawVideoAdViewHolder(View view) {
        // The superclass lookups run first and fill the ten inherited fields from the same view;
        // ids absent from this layout stay null.
        super(view);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        iv_close = view.findViewById(R.id.iv_close);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
    }
}
