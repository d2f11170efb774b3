/*
 * Holds one goods as a category or search list shows it: id, picture, name, remark, price and new
 * flag. The fields are read only through getters, and the class is Serializable, so it can be put
 * in an Intent or Bundle.
 */
package com.calvira.oso.bean;

import java.io.Serializable;

/**
 * A goods of a category or search list. is_new is "1" for new goods.
 */
public class GoodsListBean implements Serializable {

    private int goods_id;
    private String original_img;
    private String goods_name;
    private String goods_remark;
    /**
     * Price kept as text and shown as received; any sum or comparison needs it parsed first.
     */
    private String shop_price;
    private String is_new;

    public int getGoods_id() {
        return goods_id;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getIs_new() {
        return is_new;
    }
}
