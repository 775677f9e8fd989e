/*
 * Binds ChoosePhotoPopupWindow's four view fields from the inflated layout by id and clears them
 * on unbind.
 */
package com.ralsatix.jiuyuan.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralsatix.jiuyuan.R;

public class ChoosePhotoPopupWindow$$ViewBinder<T extends ChoosePhotoPopupWindow> implements
        ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.photo_cancel, "field 'mCancel'");
        target.mCancel = finder.castView(view, R.id.photo_cancel, "field 'mCancel'");
        view = finder.findRequiredView(source, R.id.photo_camera, "field 'mCamera'");
        target.mCamera = finder.castView(view, R.id.photo_camera, "field 'mCamera'");
        view = finder.findRequiredView(source, R.id.photo_album, "field 'mAlbum'");
        target.mAlbum = finder.castView(view, R.id.photo_album, "field 'mAlbum'");
        view = finder.findRequiredView(source, R.id.photo_container, "field 'mPhotoContainer'");
        // The container is used as a plain View, so no typed cast is needed.
        target.mPhotoContainer = (View) view;
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the window's references to the layout views.
        target.mCancel = null;
        target.mCamera = null;
        target.mAlbum = null;
        target.mPhotoContainer = null;
    }
}
