/*
 * Serializable type with no fields beyond its serialVersionUID.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;

/**
 * 商品所属的分类折扣（虚拟分类）。应用中没有读取它的字段的代码。
 */
public class VirtualCategoryInfo implements Serializable {

    private static final long serialVersionUID = 904331064782108329L;
}
