/*
 * Shows a full-screen popup with camera, album and cancel choices and reports the pick through
 * ChooseListener. init inflates the layout, binds the views with ButterKnife and then wires the
 * clicks. Each option calls the listener and then dismisses the popup, and a tap on the
 * surrounding container only dismisses it.
 */
package com.ralsatix.jiuyuan.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;

public class ChoosePhotoPopupWindow extends PopupWindow {
    @Bind(R.id.photo_container)
    View mPhotoContainer;
    @Bind(R.id.photo_cancel)
    TextView mCancel;
    @Bind(R.id.photo_camera)
    TextView mCamera;
    @Bind(R.id.photo_album)
    TextView mAlbum;

    public ChoosePhotoPopupWindow(Context context, final ChooseListener listener) {
        super(context);
        init(context, listener);
    }

    private void init(Context context,final ChooseListener listener) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.choose_photo_popup_window, null);
        setContentView(dialogView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A non-null background lets a focusable PopupWindow close on an outside touch or back
        // press on older platforms.
        setBackgroundDrawable(new BitmapDrawable());
        // The fields stay null until this bind, so it must come before the listeners are attached.
        ButterKnife.bind(this, dialogView);

        mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the option taps do nothing, not even dismiss; only a
                // container tap closes the popup.
                if (listener != null) {
                    listener.onCameraClick();
                    dismiss();
                }
            }
        });

        mAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlbumClick();
                    dismiss();
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick();
                    dismiss();
                }
            }
        });

        // Dismisses without calling onCancelClick, so a listener cannot tell this apart from a tap
        // outside.
        mPhotoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface ChooseListener {

        void onCameraClick();
        void onAlbumClick();
        void onCancelClick();
    }

}
