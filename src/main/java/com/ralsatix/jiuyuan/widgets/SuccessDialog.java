/*
 * A dialog without a title bar, 80% of the screen width, showing an optional title, a message, a
 * confirm button, an optional second button and a close icon. The constructor inflates the layout,
 * sets it as content, binds the fields through ButterKnife and makes the close icon dismiss the
 * dialog. setData then fills the texts and routes the two button taps to a DialogListener.
 */
package com.ralsatix.jiuyuan.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.utils.ScreenUtils;
import com.ralsatix.jiuyuan.utils.StringUtils;

public class SuccessDialog extends Dialog {

    @Bind(R.id.success_dialog_close)
    ImageView mClose;
    @Bind(R.id.success_dialog_title)
    TextView mTitle;
    @Bind(R.id.success_dialog_content)
    TextView mContent;
    @Bind(R.id.success_dialog_button)
    TextView mButton;
    @Bind(R.id.success_dialog_button2)
    TextView mCancelButton;

    public SuccessDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.success_dialog, null);
        // Must run before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        // Binding must follow the inflation and come before any field use, including mClose below.
        ButterKnife.bind(this, view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The width is 80% of the screen width truncated to an int, e.g. 1080 px gives 864; the
        // height keeps the window default.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.8);  //宽高可设置具体大小
        dialogWindow.setAttributes(layoutParams);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * A blank title or cancel text hides that view, and nothing here makes it visible again, so it
     * stays hidden when the same dialog is reused. The buttons never dismiss the dialog
     * themselves, and a null listener leaves both without click handlers.
     */
    public void setData(String title, String content, String buttonText, String buttonCancelText, final DialogListener listener) {

        if (StringUtils.isBlank(title)) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setText(title);
        }

        mContent.setText(content);

        mButton.setText(buttonText);

        if (StringUtils.isBlank(buttonCancelText)) {
            mCancelButton.setVisibility(View.GONE);
        } else {
            mCancelButton.setText(buttonCancelText);
        }

        if (listener != null) {
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onOkClick();
                }
            });

            mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCancelClick();
                }
            });
        }
    }

    public interface DialogListener {
        public void onOkClick();

        public void onCancelClick();
    }

}
