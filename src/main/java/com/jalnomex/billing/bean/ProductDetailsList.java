/*
 * Wraps a status code, a message and a list of ProductDetails, with getters that replace null by
 * "" or by an empty list.
 */
package com.jalnomex.billing.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情列表实体类
 * 用于封装商品列表相关信息
 */
public class ProductDetailsList {
    // 状态码
    private String code;
    // 状态信息
    private String msg;
    // 商品详情数据列表
    private List<ProductDetails> data;

    public String getCode() {
        return code==null?"":code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg==null?"":msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * When data is null a new list is returned on each call, so items added to it are not kept;
     * use setData to store a list.
     */
    public List<ProductDetails> getData() {
        return data==null?new ArrayList<>():data;
    }

    public void setData(List<ProductDetails> data) {
        this.data = data;
    }

}
