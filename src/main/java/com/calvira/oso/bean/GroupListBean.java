/*
 * One entry of the group-buy list: its id, title, price, order count and a picture wrapped in
 * ImgBean. The url is read as getImg().getOriginal_img(), so a null img must be checked before
 * that chain.
 */
package com.calvira.oso.bean;

import java.io.Serializable;

/**
 * A group-buy goods on the list; gid is the group buy's id.
 */
public class GroupListBean implements Serializable {

    private int gid;
    private ImgBean img;
    private String title;
    private String goods_price;
    private int order_num;

    public int getGid() {
        return gid;
    }

    public ImgBean getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public int getOrder_num() {
        return order_num;
    }

    /**
     * The goods picture.
     */
    public static class ImgBean implements Serializable {

        private String original_img;

        public String getOriginal_img() {
            return original_img;
        }
    }
}
