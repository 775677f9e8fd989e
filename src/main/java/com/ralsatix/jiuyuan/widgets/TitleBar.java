/*
 * A reusable title bar that inflates its layout into itself and shows a title and a back control,
 * plus an optional text function button and an optional share icon. Tapping back calls
 * onBackPressed on the hosting activity when the context is one. The text setters ignore blank
 * input, so the current text stays in place.
 */
package com.ralsatix.jiuyuan.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.utils.StringUtils;

public class TitleBar extends RelativeLayout {


    private TextView mBack;

    private TextView mTitle;

    private Context mContext;

    private View mainLayout;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        mContext = context;
        mainLayout = LayoutInflater.from(context).inflate(R.layout.title_bar, this);

        mTitle = (TextView) mainLayout.findViewById(R.id.title_bar_title);
        // Looking up on this view finds the same child as mainLayout would, because inflating with
        // this as root returns this view.
        mBack = (TextView) findViewById(R.id.title_bar_finish);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a context that is not an Activity, the back tap does nothing.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).onBackPressed();
                }
            }
        });
    }

    /**
     * A blank or null title is ignored and the previous title stays; there is no way to clear the
     * title through this method.
     */
    public void setTitle(String title) {
        if (!StringUtils.isBlank(title)) {
            mTitle.setText(title);
        }
    }

    public void setBackText(String text) {
        if (!StringUtils.isBlank(text)) {
            mBack.setText(text);
        }
    }

    public void hideBack() {
        mBack.setVisibility(View.GONE);
    }

    /**
     * Returns the same view as mBack and getLeftView, found again by id.
     */
    public View getBackView() {
        return findViewById(R.id.title_bar_finish);
    }

    /**
     * The function button is looked up on each call and made visible; the given text and listener
     * replace any earlier ones.
     */
    public void setFunctionButton(String funtion, OnClickListener listener) {
        TextView fTextView = (TextView) findViewById(R.id.title_bar_function);
        fTextView.setText(funtion);
        fTextView.setOnClickListener(listener);
        fTextView.setVisibility(VISIBLE);
    }

    /**
     * The share icon is shown only once a listener is supplied; the listener replaces any earlier
     * one.
     */
    public void showShare(OnClickListener listener) {
        ImageView shareView = (ImageView) findViewById(R.id.title_bar_share);
        shareView.setOnClickListener(listener);
        shareView.setVisibility(VISIBLE);
    }

    public View getLeftView()
    {
        return mBack;
    }

    /**
     * Returns the displayed title with leading and trailing whitespace removed.
     */
    public String getTitle() {
        return mTitle.getText().toString().trim();
    }
}
