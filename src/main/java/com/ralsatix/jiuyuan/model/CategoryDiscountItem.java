package com.ralsatix.jiuyuan.model;

import java.io.Serializable;

/**
 * One step of a category discount: spend full, get minus off.
 */
public class CategoryDiscountItem implements Serializable {

    private static final long serialVersionUID = -2930513371190658122L;

    private double full;
    private double minus;

    public double getFull() {
        return full;
    }

    public void setFull(double full) {
        this.full = full;
    }

    public double getMinus() {
        return minus;
    }

    public void setMinus(double minus) {
        this.minus = minus;
    }
}
