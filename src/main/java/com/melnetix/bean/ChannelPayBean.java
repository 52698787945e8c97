/*
 * Order details handed to a channel's payment call; implementing Parcelable lets an order travel
 * inside an Intent or Bundle. Setters chain by returning this, except for signature, jfOrderId and
 * channelOther. Several getters return an empty string for null. The server, role and level
 * getters fall back to "0" and store it, and getMoney returns its amount through
 * StringUtils.subZeroAndDot. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.melnetix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnetix.util.StringUtils;

/**
 * SDK订单信息
 */
public class ChannelPayBean implements Parcelable {
    private String goodName;	//商品名称
    private String goodDesc;		//商品描述
    private String goodsId;//商品ID

    private String serviceId;//服务器id
    private String serviceName;//服务器名称

    private String roleId;//角色id

    private String roleName;//角色名称

    private String money;	//金额

    private String level;//等级

    private String cpOrderId;//cp订单号

    private String remarkInfo;//透传信息
    private String jfGameId;//游戏id

    private String channelOther;//第三方渠道
    private String jfOrderId;//服务器分配订单号
    private String signature;//订单支付签名

    public String getSignature() {
        return signature == null?"":signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getJfOrderId() {
        return jfOrderId == null? "":jfOrderId;
    }

    public void setJfOrderId(String jfOrderId) {
        this.jfOrderId = jfOrderId;
    }


    public String getChannelOther() {
        return channelOther == null? "":channelOther;
    }

    public void setChannelOther(String channelOther) {
        this.channelOther = channelOther;
    }

    public String getGoodsId() {
        return goodsId == null? "":goodsId;
    }

    public ChannelPayBean setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public String getGoodName() {
        return goodName == null?"":goodName;
    }

    public ChannelPayBean setGoodName(String goodName) {
        this.goodName = goodName;
        return this;
    }

    public String getGoodDesc() {
        return goodDesc == null?"":goodDesc;
    }

    public ChannelPayBean setGoodDesc(String goodDesc) {
        this.goodDesc = goodDesc;
        return this;
    }

    public String getServiceId() {
        // A null or empty id becomes "0" and is stored back. The field itself changes on first
        // read, and that "0" is what writeToParcel later sends. getServiceName, getRoleId and
        // getRoleName do the same.
        if(serviceId == null || serviceId.isEmpty()) serviceId = "0";
        return serviceId;
    }

    public ChannelPayBean setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public String getServiceName() {
        if(serviceName == null || serviceName.isEmpty()) serviceName = "0";
        return serviceName;
    }

    public ChannelPayBean setServiceName(String serviceName) {
        this.serviceName = serviceName;
        return this;
    }

    public String getRoleId() {
        if(roleId == null || roleId.isEmpty()) roleId = "0";
        return roleId;
    }

    public ChannelPayBean setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        if(roleName == null || roleName.isEmpty()) roleName = "0";
        return roleName;
    }

    public ChannelPayBean setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getMoney() {
        // Null or empty is stored as "0", then the value returned is the StringUtils.subZeroAndDot
        // result, which is not stored. writeToParcel therefore sends the raw field text.
        if(money == null || money.isEmpty()) money = "0";
        return StringUtils.subZeroAndDot(money);
    }

    public ChannelPayBean setMoney(String money) {
        this.money = money;
        return this;
    }

    public String getLevel() {
        // Uses "".equals instead of isEmpty with the same outcome: null or empty becomes "0".
        if(level == null || "".equals(level)) level = "0";
        return level;
    }

    public ChannelPayBean setLevel(String level) {
        this.level = level;
        return this;
    }

    public String getCpOrderId() {
        // Returns null when unset, unlike most getters here, and getRemarkInfo does the same.
        return cpOrderId;
    }

    public ChannelPayBean setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
        return this;
    }

    public String getRemarkInfo() {
        return remarkInfo;
    }

    public ChannelPayBean setRemarkInfo(String remarkInfo) {
        this.remarkInfo = remarkInfo;
        return this;
    }

    public String getJfGameId() {
        return jfGameId == null ? "" : jfGameId;
    }

    public ChannelPayBean setJfGameId(String jfGameId) {
        this.jfGameId = jfGameId;
        return this;
    }

    /**
     * Lets callers build an order with setters, separately from the Parcel constructor.
     */
    public ChannelPayBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout. The Parcel constructor reads the same fifteen
        // strings in the same order, so a new field must go at the same position in both.
        dest.writeString(this.goodName);
        dest.writeString(this.goodDesc);
        dest.writeString(this.serviceId);
        dest.writeString(this.serviceName);
        dest.writeString(this.roleId);
        dest.writeString(this.roleName);
        dest.writeString(this.money);
        dest.writeString(this.level);
        dest.writeString(this.cpOrderId);
        dest.writeString(this.remarkInfo);
        dest.writeString(this.jfGameId);
        // goodsId is written after jfGameId, not in declaration order, and the reader takes it at
        // this same position.
        dest.writeString(this.goodsId);
        dest.writeString(this.channelOther);
        dest.writeString(this.jfOrderId);
        dest.writeString(this.signature);
    }

    /**
     * Reads raw fields with no defaults applied, so a null written comes back null until a getter
     * substitutes a default.
     */
    public ChannelPayBean(Parcel in) {
        this.goodName = in.readString();
        this.goodDesc = in.readString();
        this.serviceId = in.readString();
        this.serviceName = in.readString();
        this.roleId = in.readString();
        this.roleName = in.readString();
        this.money = in.readString();
        this.level = in.readString();
        this.cpOrderId = in.readString();
        this.remarkInfo = in.readString();
        this.jfGameId = in.readString();
        this.goodsId = in.readString();
        this.channelOther = in.readString();
        this.jfOrderId = in.readString();
        this.signature = in.readString();
    }

    @Override
    public int describeContents() {
        // None of the fields hold file descriptors, so no content flags are set.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR, which builds each instance through the
     * Parcel constructor.
     */
    public static final Creator<ChannelPayBean> CREATOR = new Creator<ChannelPayBean>() {
        @Override
        public ChannelPayBean createFromParcel(Parcel source) {
            return new ChannelPayBean(source);
        }

        @Override
        public ChannelPayBean[] newArray(int size) {
            return new ChannelPayBean[size];
        }
    };
}
