package com.ralsatix.jiuyuan.model;

/**
 * 仓库凑单商品列表的一页: the same page of goods as a brand's (BrandCategory).
 */
public class WarehouseCategory extends BrandCategory {
}
