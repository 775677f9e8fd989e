/*
 * Pairs one page of after-sales tickets with paging state of type OrderPageInfo, which has the
 * same page and more fields as PageQuery.
 */
package com.ralsatix.jiuyuan.model;

import java.util.List;

/**
 * 一页售后服务单。
 */
public class ServiceTicketListInfo {

    private List<ServiceTicket> serviceTicketList;
    private OrderPageInfo pageQuery;

    public List<ServiceTicket> getServiceTicketList() {
        return serviceTicketList;
    }

    public void setServiceTicketList(List<ServiceTicket> serviceTicketList) {
        this.serviceTicketList = serviceTicketList;
    }

    public OrderPageInfo getPageQuery() {
        return pageQuery;
    }

    public void setPageQuery(OrderPageInfo pageQuery) {
        this.pageQuery = pageQuery;
    }
}
