/*
 * Titleless confirmation dialog whose OK and cancel buttons call clickPositive and clickNative on
 * the ClickListener passed to the constructor. The dialog never dismisses itself, so the listener
 * must close it.
 */
package com.ralsatix.jiuyuan.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.ralsatix.jiuyuan.R;

public class ChangeDialog extends Dialog
{
    private Context mContext;

    private ClickListener mListener;

    public ChangeDialog(Context context, ClickListener listener)
    {
        super(context);
        this.mContext = context;
        this.mListener = listener;
        init();
    }

    private void init()
    {
        View layoutView = LayoutInflater.from(mContext).inflate(R.layout.change_dialog, null);
        // requestWindowFeature must run before setContentView, because Android throws when a
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutView);

        layoutView.findViewById(R.id.change_dialog_ok).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // A null listener is allowed; the buttons then do nothing and the dialog stays
                // open.
                if (mListener != null)
                {
                    mListener.clickPositive();
                }
            }
        });
        layoutView.findViewById(R.id.change_dialog_cancel).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (mListener != null)
                {
                    mListener.clickNative();
                }
            }
        });

    }

    public interface ClickListener
    {
        void clickPositive();

        void clickNative();
    }
}
