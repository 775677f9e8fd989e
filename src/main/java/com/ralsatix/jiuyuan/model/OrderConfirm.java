package com.ralsatix.jiuyuan.model;

/**
 * 单个 SKU 下单（CREATE_ORDER）的确认信息，与多商品下单的 MultipleOrderConfirm 同形。
 */
public class OrderConfirm extends MultipleOrderConfirm {
}
