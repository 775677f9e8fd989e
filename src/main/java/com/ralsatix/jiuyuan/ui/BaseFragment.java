package com.ralsatix.jiuyuan.ui;

import android.app.Fragment;

/**
 * Base of the tab fragments that MainActivity switches with framework fragment transactions.
 */
public class BaseFragment extends Fragment {

    /**
     * Called by MainActivity each time this fragment becomes the shown tab; subclasses refresh
     * their data here.
     */
    public void setVisiable() {
    }
}
