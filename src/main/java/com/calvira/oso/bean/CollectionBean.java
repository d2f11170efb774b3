/*
 * Holds one favourite as the favourites list receives it: goods id, image, name and price, the
 * price kept as a String. It has no setters.
 */
package com.calvira.oso.bean;

import java.io.Serializable;

/**
 * A goods on the favourites list.
 */
public class CollectionBean implements Serializable {

    private int goods_id;
    private String original_img;
    private String goods_name;
    private String shop_price;

    public int getGoods_id() {
        return goods_id;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getShop_price() {
        return shop_price;
    }
}
