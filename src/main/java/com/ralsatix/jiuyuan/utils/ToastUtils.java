package com.ralsatix.jiuyuan.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsatix.jiuyuan.YApplication;

/**
 * Short toasts over the application context.
 */
public class ToastUtils {

    public static void show(String msg) {
        show(YApplication.getInstance().getApplicationContext(), msg);
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Short toast in the middle of the screen.
     */
    public static void showCenter(String msg) {
        showCenter(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Toast in the middle of the screen; duration is Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showCenter(String msg, int duration) {
        Toast toast = Toast.makeText(YApplication.getInstance().getApplicationContext(), msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Centered toast drawn as white text on a rounded dark box; duration is Toast.LENGTH_SHORT or
     * LENGTH_LONG.
     */
    public static void showCenterCustomToast(Context context, String msg, int duration) {
        Context appContext = context.getApplicationContext();
        float density = appContext.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);

        TextView textView = new TextView(appContext);
        textView.setText(msg);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackground(background);

        Toast toast = new Toast(appContext);
        toast.setView(textView);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
