package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.ad.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * 下载确认弹窗
 */
public final class UnionSDKDialog {

    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }

    /**
     * Builds, without showing, the dialog that asks before an app ad downloads, on the resumed
     * activity when there is one (a dialog window needs its token), else on the given context;
     * either button tells the listener and dismisses it.
     */
    public static Dialog showDownloadSureDialog(Context context, OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (activity != null) {
            context = activity;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_download_sure, null);
        if (adInfo != null) {
            ((TextView) view.findViewById(R.id.tv_dialog_app_name)).setText(adInfo.appName);
            if (!TextUtils.isEmpty(adInfo.iconUrl)) {
                Glide.with(context).load(adInfo.iconUrl).into((ImageView) view.findViewById(R.id.iv_dialog_icon));
            }
        }
        view.findViewById(R.id.btn_dialog_cancel).setOnClickListener(v -> {
            listener.onCancel();
            dialog.dismiss();
        });
        view.findViewById(R.id.btn_dialog_download).setOnClickListener(v -> {
            listener.onDownload();
            dialog.dismiss();
        });
        dialog.setContentView(view);
        return dialog;
    }
}
