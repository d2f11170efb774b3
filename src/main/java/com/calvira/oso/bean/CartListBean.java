/*
 * Models one cart line as the server sends it, plus what a spec picker needs to change it. spec
 * lists each spec with its items, spec_price gives price and stock per combination key, and price
 * is the combination currently chosen. The only mutable state is the select and canSelect flags of
 * ItemBean, which have setters and are read by ChooseGoodsCartAdapter to draw tags.
 */
package com.calvira.oso.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A cart line. price is the chosen spec combination; spec and spec_price let the buyer change it.
 */
public class CartListBean implements Serializable {

    private int cart_id;
    private int goods_id;
    private int goods_num;
    private String member_goods_price;
    /** 0 when the goods has no specs. */
    private int spec_type;
    private PriceBean price;
    private GoodsBean goods;
    private List<SpecBean> spec;
    /**
     * A combination is matched to an entry by its key. PriceBean documents that key as item ids
     * joined with "_", for example "12_40" for ids 12 and 40.
     */
    private List<SpecPriceBean> spec_price;

    public int getCart_id() {
        return cart_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public String getMember_goods_price() {
        return member_goods_price;
    }

    public int getSpec_type() {
        return spec_type;
    }

    public PriceBean getPrice() {
        return price;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public List<SpecBean> getSpec() {
        return spec;
    }

    public List<SpecPriceBean> getSpec_price() {
        return spec_price;
    }

    /**
     * The chosen spec combination. key joins the item ids with "_".
     */
    public static class PriceBean implements Serializable {

        private String key;
        private String key_name;
        /**
         * Counterpart of key_name, paired the way item_kh pairs with item.
         */
        private String key_name_kh;
        private String price;
        /**
         * Stock of this one combination, kept apart from GoodsBean.store_count, which belongs to
         * the goods as a whole.
         */
        private int store_count;

        public String getKey() {
            return key;
        }

        public String getKey_name() {
            return key_name;
        }

        public String getKey_name_kh() {
            return key_name_kh;
        }

        public String getPrice() {
            return price;
        }

        public int getStore_count() {
            return store_count;
        }
    }

    /**
     * The goods of the line.
     */
    public static class GoodsBean implements Serializable {

        private String original_img;
        private String goods_name;
        /**
         * Pairs with goods_name the way item_kh pairs with item.
         */
        private String goods_name_kh;
        private String shop_price;
        private int store_count;

        public String getOriginal_img() {
            return original_img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_name_kh() {
            return goods_name_kh;
        }

        public String getShop_price() {
            return shop_price;
        }

        public int getStore_count() {
            return store_count;
        }
    }

    /**
     * A spec (e.g. colour) and its values.
     */
    public static class SpecBean implements Serializable {

        private String name;
        private List<ItemBean> item;

        public String getName() {
            return name;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        /**
         * One value of a spec, in English and Khmer. select and canSelect are set on the
         * client only.
         */
        public static class ItemBean implements Serializable {

            /**
             * id is a String here while SpecPriceBean.item_id is an int, so comparing them needs a
             * conversion.
             */
            private String id;
            private String item;
            private String item_kh;
            /**
             * Both flags start false. tagView draws that as an unselected light-grey tag (#BBBBBB)
             * until the client sets them.
             */
            private boolean select;
            private boolean canSelect;

            public String getId() {
                return id;
            }

            public String getItem() {
                return item;
            }

            public String getItem_kh() {
                return item_kh;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public boolean isCanSelect() {
                return canSelect;
            }

            public void setCanSelect(boolean canSelect) {
                this.canSelect = canSelect;
            }
        }
    }

    /**
     * Price and stock of one spec combination.
     */
    public static class SpecPriceBean implements Serializable {

        private String key;
        private String price;
        private int store_count;
        private int item_id;

        public String getKey() {
            return key;
        }

        public String getPrice() {
            return price;
        }

        public int getStore_count() {
            return store_count;
        }

        public int getItem_id() {
            return item_id;
        }
    }
}
