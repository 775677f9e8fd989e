/*
 * Serializable holder of one specification value: an id string and its display text, each set and
 * read through plain accessors with no checks.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;

/**
 * 一个规格属性值，如 id "21"、值 "红色"。
 */
public class SkuProp implements Serializable {

    /**
     * Keep this value fixed; changing it makes previously serialized SkuProp objects fail to
     * deserialize.
     */
    private static final long serialVersionUID = 864720321167199967L;

    private String id;
    private String propertyValue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }
}
