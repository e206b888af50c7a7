/*
 * Adds and removes text tips on the current activity's content frame, finding each one by its view
 * tag so there is at most one tip per tag. The reward and click tips are static text; the
 * countdown tip is driven by one shared CountDownTimer, which a new countdown or
 * removeFullCountdownViewTips cancels. With no current activity, no view is added or removed.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.ad.AdInfo;

/**
 * 小视频场景（scene 3）的提示：tagged text views on the current activity's content view.
 */
public final class ViewUtils {
    public static final String TAG_REWARD = "union_tips_reward";
    public static final String TAG_CLICK = "union_tips_click";
    public static final String TAG_COUNTDOWN = "union_tips_countdown";
    /**
     * Static, so only the latest countdown is referenced; an earlier one is cancelled before it is
     * replaced.
     */
    private static CountDownTimer countDownTimer;

    private static TextView addTip(String tag, int gravity, int textRes, Object... formatArgs) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (activity == null) {
            return null;
        }
        // Drops any existing tip with the same tag first, so repeated calls replace the tip rather
        // than stack copies of it.
        removeTip(tag);
        TextView tip = new TextView(activity);
        tip.setTag(tag);
        tip.setText(activity.getString(textRes, formatArgs));
        tip.setTextColor(activity.getResources().getColor(R.color.ad_text));
        tip.setBackgroundColor(activity.getResources().getColor(R.color.ad_panel));
        // The content frame is a FrameLayout, which is why FrameLayout.LayoutParams with a gravity
        // places the tip at a corner or edge.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return tip;
    }

    private static void removeTip(String tag) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View tip = content.findViewWithTag(tag);
        if (tip != null) {
            content.removeView(tip);
        }
    }

    public static void addRewardViewTips() {
        addTip(TAG_REWARD, Gravity.TOP | Gravity.START, R.string.tips_reward);
    }

    public static void addClickViewTips(AdInfo adInfo) {
        addTip(TAG_CLICK, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, R.string.tips_click);
    }

    public static void removeClickViewTips() {
        removeTip(TAG_CLICK);
    }

    /**
     * Counts adInfo.videoDuration down in whole seconds.
     */
    public static void addFullCountdownViewTips(AdInfo adInfo) {
        if (adInfo.videoDuration <= 0) {
            return;
        }
        // The cast binds before the division, so the first label shows whole seconds: 15000 ms
        // shows 15.
        final TextView tip = addTip(TAG_COUNTDOWN, Gravity.TOP | Gravity.END, R.string.tips_countdown, (long) adInfo.videoDuration / 1000);
        if (tip == null) {
            return;
        }
        // Cancelling the old timer stops it from writing into a tip that has just been replaced.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer((long) adInfo.videoDuration, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A tick with 14000 ms left shows 14; the integer division rounds down.
                tip.setText(tip.getContext().getString(R.string.tips_countdown, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                tip.setText(tip.getContext().getString(R.string.tips_countdown, 0));
            }
        };
        countDownTimer.start();
    }

    /**
     * Cancels the timer before removing the view, so no later tick updates a detached tip.
     */
    public static void removeFullCountdownViewTips() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        removeTip(TAG_COUNTDOWN);
    }
}
