/*
 * Summarises one group-buy order for a list row: id, status, total, time, its lines and the
 * group's open places. Its GoodsBean matches the line types of OrderBean, OrderListBean and
 * GroupDetailsOrderBean field for field. Each is still a separate class, so a row adapter written
 * for one cannot take another without conversion. All fields are read-only and Serializable.
 */
package com.calvira.oso.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group-buy order on the list.
 */
public class GroupOrderListBean implements Serializable {

    private int order_id;
    private int status;
    private String total_amount;
    private int add_time;
    private List<GoodsBean> goods;
    /**
     * This TuanBean carries only num; the group deadline exists only in
     * GroupDetailsOrderBean.TuanBean.
     */
    private TuanBean tuan;

    public int getOrder_id() {
        return order_id;
    }

    public int getStatus() {
        return status;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public int getAdd_time() {
        return add_time;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public TuanBean getTuan() {
        return tuan;
    }

    /**
     * The group of the order.
     */
    public static class TuanBean implements Serializable {

        /** Places still open. */
        private int num;

        public int getNum() {
            return num;
        }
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
