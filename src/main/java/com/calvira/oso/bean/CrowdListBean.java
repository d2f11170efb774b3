package com.calvira.oso.bean;

import java.io.Serializable;

/**
 * A crowdfunding project on the list. gid is the project's id, ratio the percentage raised.
 */
public class CrowdListBean implements Serializable {

    private int goods_id;
    private int gid;
    private String ratio;
    private String original_img;
    private String goods_name;
    private String shop_price;

    public int getGoods_id() {
        return goods_id;
    }

    public int getGid() {
        return gid;
    }

    public String getRatio() {
        return ratio;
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
