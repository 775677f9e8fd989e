/*
 * Contract for home-screen module views that bind themselves from one HomeCategoryModule.
 */
package com.ralsatix.jiuyuan.ui.home.views;

import com.ralsatix.jiuyuan.model.HomeCategoryModule;

public interface HomeModuleViewItem {

    void fill(HomeCategoryModule module);

}
