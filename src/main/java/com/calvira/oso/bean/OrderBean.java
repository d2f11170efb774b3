/*
 * Holds one ordinary order as its detail screen reads it: the lines, status, delivery contact,
 * amounts and payment kind. The same fields, apart from the group data, appear in
 * GroupDetailsOrderBean, whose nested GoodsBean is a different class from this one's. The nested
 * GoodsBean is static and Serializable so that the whole order serializes.
 */
package com.calvira.oso.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An order in detail. Amounts and order_sn are Strings; add_time is Unix seconds.
 */
public class OrderBean implements Serializable {

    private List<GoodsBean> goods;
    private int status;
    private String consignee;
    private String mobile;
    private String address;
    private String total_amount;
    private String shipping_price;
    private String integral_money;
    private String order_sn;
    private int add_time;
    /** 1 for online payment, else cash on delivery. */
    private int pay_code;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public int getStatus() {
        return status;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getShipping_price() {
        return shipping_price;
    }

    public String getIntegral_money() {
        return integral_money;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public int getAdd_time() {
        return add_time;
    }

    /**
     * Any value but 1, including 0 when the key is absent, counts as cash on delivery under the
     * rule on the field.
     */
    public int getPay_code() {
        return pay_code;
    }

    /**
     * One line of the order.
     */
    public static class GoodsBean implements Serializable {

        private int goods_id;
        private String original_img;
        private String goods_name;
        private String spec_key_name;
        private int goods_num;
        /**
         * Price per line as text, not a number, so a line total with goods_num needs it parsed
         * first.
         */
        private String member_goods_price;

        public int getGoods_id() {
            return goods_id;
        }

        public String getOriginal_img() {
            return original_img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSpec_key_name() {
            return spec_key_name;
        }

        public int getGoods_num() {
            return goods_num;
        }

        public String getMember_goods_price() {
            return member_goods_price;
        }
    }
}
