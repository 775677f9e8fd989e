/*
 * Builds two common dialogs from the framework classes. One is a spinner ProgressDialog handed
 * back unshown, for the caller to show and dismiss. The other is an AlertDialog that is shown at
 * once and sends its button clicks to optional callbacks, each of which receives the dialog so it
 * decides when to close it.
 */
package com.ralsatix.jiuyuan.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * Common dialogs built from the framework's ProgressDialog and AlertDialog.
 */
public class DialogUtil {

    /**
     * Called on a positive-button click; the dialog stays open until the implementation dismisses
     * it.
     */
    public interface PositiveListener {
        void OnPositiveClick(Dialog dialog);
    }

    /**
     * Called on a negative-button click; as with the positive one, dismissing is up to the
     * implementation.
     */
    public interface NegativeListener {
        void OnNegativeClick(Dialog dialog);
    }

    /**
     * Spinner dialog showing message; not yet shown.
     */
    public static ProgressDialog getCommonProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // Only the back key can cancel, and only when cancelable is true; touches outside never
        // do.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shows a two-button alert; a blank title shows none. The buttons do not close the dialog
     * themselves: each listener gets the dialog and dismisses it when it is done.
     */
    public static void showAlertDialog(Context context, String title, String message,
                                       String positiveText, final PositiveListener positiveListener,
                                       String negativeText, final NegativeListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // The builder gets null listeners and the real handlers are set after show, because
        // getButton returns the buttons only once the dialog is shown, and a listener set on the
        // button itself replaces the builder's auto-dismiss.
        builder.setPositiveButton(positiveText, null);
        builder.setNegativeButton(negativeText, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.OnPositiveClick(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.OnNegativeClick(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }
}
