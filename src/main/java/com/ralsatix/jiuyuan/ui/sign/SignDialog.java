/*
 * Builds a plain AlertDialog bound to the given context, adding no content or behavior.
 */
package com.ralsatix.jiuyuan.ui.sign;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 签到的dialog
 */
@SuppressWarnings("ALL")
public class SignDialog extends AlertDialog {


    public SignDialog(Context context, String jiubi) {
        super(context);
    }
}
