package com.ralsatix.jiuyuan.model;

/**
 * 订单列表与售后列表的分页信息。与 PageQuery 同形（page、more），
 * 只是这些列表的调用方用这个名字。
 */
public class OrderPageInfo extends PageQuery {
}
