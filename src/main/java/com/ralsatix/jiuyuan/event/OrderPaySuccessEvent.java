package com.ralsatix.jiuyuan.event;

/**
 * Payment result event: 0 payment not completed, 1 order paid, 2 show the order success page,
 * 300 coins recharged.
 */
public class OrderPaySuccessEvent {

    private int type;

    public OrderPaySuccessEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
