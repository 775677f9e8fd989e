package com.ralsatix.jiuyuan.model;

import java.io.Serializable;

/**
 * One base property of a goods (GoodsData.baseProps). No caller reads a field of it yet.
 */
public class GoodsParams implements Serializable {

    private static final long serialVersionUID = -4183790931746002275L;
}
