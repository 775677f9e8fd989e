/*
 * Holds pre-calculated order values: two coin counts, an original amount in cents, a count of
 * coins used, a send-back type and a pay type. It has only getters and setters, with no checks or
 * arithmetic between the fields.
 */
package com.ralsatix.jiuyuan.model;

public class OrderPrecalc {
    private int order_coins;
    private int user_coins;
    /**
     * Kept in integer cents, so an amount of 12.34 is stored as 1234, with no rounding done here.
     */
    private int originalAmountInCents;
    private int unavalCoinUsed;

    public int getSend_back_type() {
        return send_back_type;
    }

    public void setSend_back_type(int send_back_type) {
        this.send_back_type = send_back_type;
    }

    /**
     * Declared after its accessors; in Java the position of a field does not affect access to it.
     */
    private int send_back_type;
    /**
     * A double, unlike the int send_back_type, and the class gives no meaning to its values.
     */
    private double pay_type;

    public double getPay_type() {
        return pay_type;
    }

    public void setPay_type(double pay_type) {
        this.pay_type = pay_type;
    }

    public int getOrder_coins() {
        return order_coins;
    }

    public void setOrder_coins(int order_coins) {
        this.order_coins = order_coins;
    }

    public int getUser_coins() {
        return user_coins;
    }

    public void setUser_coins(int user_coins) {
        this.user_coins = user_coins;
    }

    public int getOriginalAmountInCents() {
        return originalAmountInCents;
    }

    public void setOriginalAmountInCents(int originalAmountInCents) {
        this.originalAmountInCents = originalAmountInCents;
    }

    public int getUnavalCoinUsed() {
        return unavalCoinUsed;
    }

    public void setUnavalCoinUsed(int unavalCoinUsed) {
        this.unavalCoinUsed = unavalCoinUsed;
    }
}
