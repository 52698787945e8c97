/*
 * Mutable holder for one order's role, server and goods details, with every value kept as a
 * string. Every getter returns an empty string in place of null, so callers never get null back.
 * toString reads the raw fields and prints null for any that are unset.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

public class JfOrderInfo {
    //订单编号
    private String cpOrderId;
    //角色名称
    private String roleName;
    //角色ID
    private String roleId;
    //角色等级
    private String level;
    //VIP等级
    private String vip;
    //服务器名称
    private String serverName;
    //服务器ID
    private String serverId;
    //支付金额
    private String price;
    //商品名称
    private String goodsName;
    //商品描述
    private String goodsDes;
    //商品ID
    private String goodsId;
    //备注
    private String remark;


    @Override
    public String toString() {
        // Fields print in a different order from their declarations, starting with level. Price is
        // the only value printed without quotes.
        return "JfOrderInfo{" +
                "level='" + level + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", vip='" + vip + '\'' +
                ", price=" + price +
                ", goodsName='" + goodsName + '\'' +
                ", goodsDes='" + goodsDes + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    /**
     * Pattern shared by all getters below: null becomes "", so to a caller an unset field looks
     * the same as one set to empty.
     */
    public String getCpOrderId() {
        return cpOrderId == null ? "" : cpOrderId;
    }

    public String getGoodsDes() {
        return goodsDes == null ? "" : goodsDes;
    }

    public String getGoodsId() {
        return goodsId == null ? "" : goodsId;
    }

    public String getGoodsName() {
        return goodsName == null ? "" : goodsName;
    }

    public String getLevel() {
        return level == null ? "" : level;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public String getRoleId() {
        return roleId == null ? "" : roleId;
    }

    public String getRoleName() {
        return roleName == null ? "" : roleName;
    }

    public String getServerId() {
        return serverId == null ? "" : serverId;
    }

    public String getServerName() {
        return serverName == null ? "" : serverName;
    }

    public String getVip() {
        return vip == null ? "" : vip;
    }

    /**
     * Setters store the value as given, including null, with no trimming or format check; a price
     * such as "6.00" is kept verbatim as text.
     */
    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setGoodsDes(String goodsDes) {
        this.goodsDes = goodsDes;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
