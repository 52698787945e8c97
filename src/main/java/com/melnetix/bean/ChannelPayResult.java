/*
 * Holds a finished payment's order, server, role, item, remark and jfOrderId values, with every
 * setter returning this so a result is built in one chain. Getters return fields as stored, so
 * unset values come back null. This differs from the empty-string and "0" defaults of
 * ChannelPayBean.
 */
package com.melnetix.bean;

/**
 * 渠道支付完成的信息
 */
public class ChannelPayResult {
    /**
     * Kept separately from jfOrderId, so one result can carry both order numbers.
     */
    private String orderId;
    private String serviceId;
    private String roleId;
    private String goodName;
    private String goodDesc;
    private String remark;
    private String jfOrderId;//服务器分配订单号

    public String getOrderId() {
        return orderId;
    }

    public ChannelPayResult setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getServiceId() {
        return serviceId;
    }

    public ChannelPayResult setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public ChannelPayResult setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getGoodName() {
        return goodName;
    }

    public ChannelPayResult setGoodName(String goodName) {
        this.goodName = goodName;
        return this;
    }

    public String getGoodDesc() {
        return goodDesc;
    }

    public ChannelPayResult setGoodDesc(String goodDesc) {
        this.goodDesc = goodDesc;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public ChannelPayResult setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getJfOrderId() {
        return jfOrderId;
    }

    public ChannelPayResult setJfOrderId(String jfOrderId) {
        this.jfOrderId = jfOrderId;
        return this;
    }
}
