/*
 * A focusable popup that fills the available area and shows an icon, title, message, one or two
 * buttons and a close icon that dismisses it. The constructor inflates and configures the window,
 * then binds the fields through ButterKnife. setData fills the content and hands button taps to a
 * DialogListener. Nothing here shows the popup, so the caller must show it.
 */
package com.ralsatix.jiuyuan.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;
import com.ralsatix.jiuyuan.utils.StringUtils;

public class SuccessPopupWindow extends PopupWindow {

    @Bind(R.id.success_dialog_title)
    TextView mTitle;
    @Bind(R.id.success_dialog_content)
    TextView mContent;
    @Bind(R.id.success_dialog_button)
    TextView mButton;
    @Bind(R.id.success_dialog_button2)
    TextView mButtonCancel;
    @Bind(R.id.success_dialog_icon)
    ImageView mIcon;
    @Bind(R.id.success_dialog_close)
    ImageView mClose;
    @Bind(R.id.success_dialog_container)
    View mDialogContainer;

    public SuccessPopupWindow(Context context) {

        super(context);

        init(context);
    }


    private void init(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.success_popup_window, null);
        setContentView(view);
        // MATCH_PARENT in both directions makes the popup cover the whole area it is shown in.
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take key events such as Back. On older Android versions,
        // the non-null background drawable is also required for Back or an outside touch to
        // dismiss it.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());

        // Binding follows setContentView, and the fields, starting with mClose below, are used
        // only after this call.
        ButterKnife.bind(this, view);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * @param icon 图标ID
     * @param title 标题
     * @param content 正文
     * @param buttonText 按钮文本
     * @param buttonCancelText 取消按钮文本
     * @param listener 监听事件
     */
    public void setData(int icon, String title, String content, String buttonText, String buttonCancelText, final DialogListener listener) {

        // An icon of 0 means no resource, so the layout's default image is kept.
        if (icon != 0) {
            mIcon.setImageResource(icon);
        }
        // Unlike the cancel text, the title is always set and never hidden, even when it is blank.
        mTitle.setText(title);
        mContent.setText(content);
        mButton.setText(buttonText);

        if (StringUtils.isBlank(buttonCancelText)) {
            mButtonCancel.setVisibility(View.GONE);
        } else {
            mButtonCancel.setText(buttonCancelText);
        }

        // With a null listener neither button gets a handler. Neither handler dismisses the popup;
        // the listener must do that itself.
        if (listener != null) {
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onOkClick();
                }
            });
            mButtonCancel.setOnClickListener(new View.OnClickListener() {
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
