/*
 * Holds one product's display and pricing fields, all as strings. Setters store values as given,
 * including null, while every getter substitutes a default, so callers of the getters never
 * receive null.
 */
package com.jalnomex.billing.bean;

/**
 * 商品详情实体类
 * 用于存储和管理商品的各种属性信息
 */
public class ProductDetails {

    // 商品货币符号
    private String currencySymbol;
    // 商品货币类型
    private String currency;
    // 商品sku
    private String sku;
    // 商品名称
    private String title;
    // 商品描述
    private String describe;
    // 商品价格
    private String price;
    // 商品备注标识
    private String remark1;
    private String remark2;

    public String getRemark1() {
        return remark1==null?"":remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public String getRemark2() {
        return remark2==null?"":remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public String getCurrencySymbol() {
        // This is the only getter with a non-empty default, and it does not look at currency:
        // currency "EUR" with a null symbol still yields "$".
        return currencySymbol==null?"$":currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getSku() {
        return sku==null?"":sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe==null?"":describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCurrency() {
        return currency==null?"":currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * price is kept as text, not a number; an unset price reads as "", so any code that parses it
     * must handle that case.
     */
    public String getPrice() {
        return price==null?"":price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
