/*
 * Holds one product's details, filled by MainActivity from queried data and passed to
 * RecieveProductInfo.
 */
package com.evrito;

public class SkuItem
{
    /**
     * 商品ID
     */
    public String productId;
    public String title;
    public String desc;
    public String price;
    /**
     * 格式化后的价格，带货币符号
     */
    public String formatPrice;
    public String priceCurrencyCode;
    /**
     * 订阅类型为：subs
     */
    public String skuType;
}
