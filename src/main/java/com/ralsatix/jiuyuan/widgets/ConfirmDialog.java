/*
 * A title-less dialog with a title, a message, OK and cancel buttons and a close view. init
 * inflates the layout once and keeps the text views. Callers then use setData and setButtonText to
 * fill in the text or hide parts before showing it. The OK and cancel buttons never dismiss the
 * dialog themselves, so the listener must; only the close view always dismisses it.
 */
package com.ralsatix.jiuyuan.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.utils.StringUtils;

public class ConfirmDialog extends Dialog {

    private Context mContext;

    private TextView mTitleView;
    private TextView mContentView;
    private TextView mBtOK;
    private TextView mBtCancel;

    public ConfirmDialog(Context context) {
        super(context);

        init(context);
    }

    @SuppressLint("InflateParams")
    private void init(Context context) {
        mContext = context;

        // Inflated with no parent, so the root's XML layout params are not applied.
        View layoutView = LayoutInflater.from(mContext).inflate(R.layout.confirm_dialog, null);
        // This must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutView);

        mTitleView = (TextView) layoutView.findViewById(R.id.confirm_dialog_title);
        mContentView = (TextView) layoutView.findViewById(R.id.confirm_dialog_content);
        mBtOK = (TextView) layoutView.findViewById(R.id.confirm_dialog_ok);
        mBtCancel = (TextView) layoutView.findViewById(R.id.confirm_dialog_cancel);
        layoutView.findViewById(R.id.confirm_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * A blank title or content hides its view, but a later non-blank value only sets the text and
     * does not show it again, so a reused dialog keeps those parts hidden.
     */
    public void setData(String title, String content, final DialogListener listener) {
        if (StringUtils.isBlank(title)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setText(title);
        }

        if (StringUtils.isBlank(content)) {
            mContentView.setVisibility(View.GONE);
        } else {
            mContentView.setText(content);
        }

        // With a null listener the buttons get no handlers and taps do nothing.
        if (listener != null) {
            mBtOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOkClick();
                }
            });

            mBtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCancelClick();
                }
            });
        }
    }

    /**
     * The OK text is always set as given. A blank cancel string hides that button, and it stays
     * hidden on later calls.
     */
    public void setButtonText(String okString, String cancelString) {
        mBtOK.setText(okString);
        if (StringUtils.isBlank(cancelString)) {
            mBtCancel.setVisibility(View.GONE);
        } else {
            mBtCancel.setText(cancelString);
        }
    }

    public interface DialogListener {

        void onOkClick();

        void onCancelClick();
    }
}
