package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Counts the soft keyboard showing on the tracked activity: a layout whose visible part shrinks
 * by more than a quarter of the window counts as one show.
 */
public final class SoftKeyboardUtil {
    private static final SoftKeyboardUtil INSTANCE = new SoftKeyboardUtil();
    private int showKeyboardNum;
    private int showKeyboardNum2;

    public static SoftKeyboardUtil getInstance() {
        return INSTANCE;
    }

    /** Shows since start. */
    public int getShowKeyboardNum() {
        return showKeyboardNum;
    }

    /** Shows on the current activity. */
    public int getShowKeyboardNum2() {
        return showKeyboardNum2;
    }

    void track(Activity activity) {
        showKeyboardNum2 = 0;
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                boolean keyboard = root.getHeight() - visible.height() > root.getHeight() / 4;
                if (keyboard && !shown && UnionActivityUtils.getInstance().getCurrentActivity() == activity) {
                    showKeyboardNum++;
                    showKeyboardNum2++;
                }
                shown = keyboard;
            }
        });
    }
}
