package com.ralsatix.jiuyuan.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the app's screens. A FragmentActivity, so screens can host both support fragments
 * (getSupportFragmentManager) and framework fragments (getFragmentManager).
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Hides the soft keyboard of the view that has the focus, if any.
     */
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
