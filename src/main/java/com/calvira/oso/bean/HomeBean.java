/*
 * Models the home page as seven lists: three of BannerBean ads, one of HotAdBean ads, the notices,
 * and two goods lists. BannerBean and HotAdBean have the same fields, as do HotBean and
 * RecommendBean. Because they are separate classes, each list needs its own handling or a
 * conversion. No field has a default, so any list can be null when the data leaves it out, and
 * reading its size then throws.
 */
package com.calvira.oso.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The home page: banners, ads, notices and goods lists. link and ad hold ads too.
 */
public class HomeBean implements Serializable {

    private List<BannerBean> banner;
    private List<HotAdBean> hot_ad;
    private List<NoticeBean> notice;
    private List<BannerBean> link;
    private List<BannerBean> ad;
    private List<HotBean> hot;
    private List<RecommendBean> recommend;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<HotAdBean> getHot_ad() {
        return hot_ad;
    }

    public List<NoticeBean> getNotice() {
        return notice;
    }

    public List<BannerBean> getLink() {
        return link;
    }

    public List<BannerBean> getAd() {
        return ad;
    }

    public List<HotBean> getHot() {
        return hot;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    /**
     * An ad: its picture and where it leads (link_part 1 goods, 2 group buys, 3 crowdfunding,
     * 4 category; ad_link the goods or category id).
     */
    public static class BannerBean implements Serializable {

        private String ad_code;
        /**
         * A code outside 1 to 4, including 0 when the key is absent, matches none of the
         * documented targets. It falls to whatever default branch the switching code has.
         */
        private int link_part;
        /**
         * Kept as a String though it names a goods or category id, while ids elsewhere, such as
         * goods_id, are ints. Turning it into an int id means parsing, which fails on non-numeric
         * text.
         */
        private String ad_link;

        public String getAd_code() {
            return ad_code;
        }

        public int getLink_part() {
            return link_part;
        }

        public String getAd_link() {
            return ad_link;
        }
    }

    /**
     * An ad of the hot strip, like BannerBean.
     */
    public static class HotAdBean implements Serializable {

        private String ad_code;
        private int link_part;
        private String ad_link;

        public String getAd_code() {
            return ad_code;
        }

        public int getLink_part() {
            return link_part;
        }

        public String getAd_link() {
            return ad_link;
        }
    }

    /**
     * A line of the notice ticker.
     */
    public static class NoticeBean implements Serializable {

        private String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * A hot goods. is_new is "1" for new goods.
     */
    public static class HotBean implements Serializable {

        private int goods_id;
        private String original_img;
        private String goods_name;
        private String shop_price;
        /**
         * A String, so a test for "1" needs equals; == on Strings compares references, not text.
         */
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

        public String getShop_price() {
            return shop_price;
        }

        public String getIs_new() {
            return is_new;
        }
    }

    /**
     * A recommended goods. is_new is "1" for new goods.
     */
    public static class RecommendBean implements Serializable {

        private int goods_id;
        private String original_img;
        private String goods_name;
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

        public String getShop_price() {
            return shop_price;
        }

        public String getIs_new() {
            return is_new;
        }
    }
}
