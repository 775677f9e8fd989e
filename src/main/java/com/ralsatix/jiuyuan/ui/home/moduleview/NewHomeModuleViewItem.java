/*
 * The shared contract for home module views: bind one module's data to the view.
 */
package com.ralsatix.jiuyuan.ui.home.moduleview;

import com.ralsatix.jiuyuan.model.NewHomeModule;

public interface NewHomeModuleViewItem {
    void fill(NewHomeModule homeModule);
}
