/*
 * Serializable wrapper around a single SkuProp kept under propValue; it adds no logic, and
 * propValue stays null until set.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;

/**
 * 晒单里所选的一个规格值（第 0 个为颜色，第 1 个为尺寸）。
 */
public class SkuProps implements Serializable {

    private static final long serialVersionUID = 1137738923313920135L;

    private SkuProp propValue;

    public SkuProp getPropValue() {
        return propValue;
    }

    public void setPropValue(SkuProp propValue) {
        this.propValue = propValue;
    }
}
