/*
 * A placeholder module view that meets the fill contract but binds nothing, so it takes up only
 * the space its layout gives it and shows no data, whatever module it is handed.
 */
package com.ralsatix.jiuyuan.ui.home.moduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralsatix.jiuyuan.model.NewHomeModule;

public class NewModuleEmpty extends FrameLayout implements NewHomeModuleViewItem {
    public NewModuleEmpty(Context context) {
        super(context);
    }

    public NewModuleEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewModuleEmpty(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void fill(NewHomeModule homeModule) {

    }
}
