/*
 * Holds the server's price quote for an order about to be placed: shipping_price, integral_money,
 * total_amount and order_amount, plus the cart lines the quote covers. Every amount stays a
 * String, so any arithmetic on them needs parsing first.
 */
package com.calvira.oso.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Price of an order before it is placed. Amounts are Strings.
 */
public class CalculatePriceBean implements Serializable {

    private String shipping_price;
    private String integral_money;
    private String total_amount;
    private String order_amount;
    private List<OrderGoodsBean> order_goods;

    public String getShipping_price() {
        return shipping_price;
    }

    public String getIntegral_money() {
        return integral_money;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public List<OrderGoodsBean> getOrder_goods() {
        return order_goods;
    }

    /**
     * One cart line of the order. key_name may be null.
     */
    public static class OrderGoodsBean implements Serializable {

        /**
         * The fields are filled by deserialisation only. The class has no setters, so the app can
         * read a line but not change it.
         */
        private String original_img;
        private String goods_name;
        private String member_goods_price;
        private String key_name;
        private int goods_num;

        public String getOriginal_img() {
            return original_img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getMember_goods_price() {
            return member_goods_price;
        }

        public String getKey_name() {
            return key_name;
        }

        public int getGoods_num() {
            return goods_num;
        }
    }
}
