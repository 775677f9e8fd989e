/*
 * Callback contract with a string order-state notification and a no-argument backToAccount
 * notification.
 */
package com.ralsatix.jiuyuan.ui.order;

public interface OrderStateChangeListener {
    void orderStateChanged(String state);

    void backToAccount();
}
