/*
 * Holds a whole goods page: identity, price, stock, media, reviews, specs, related goods,
 * promotion and the parameter table. A spec picker works from spec and price. Each SpecBean lists
 * values whose select and canSelect flags are set on the client and drawn by ChooseGoodsAdapter.
 * The ids of the chosen values, joined with "_", make the key format that price entries use. Every
 * nested class is Serializable too, so the bean can travel whole between screens, client-set flags
 * included.
 */
package com.calvira.oso.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A goods in detail. price is the table of spec combinations; prom_type 1 marks a group buy and
 * 2 a crowdfunding project, prom_id being its id. Passed whole between screens.
 */
public class GoodsDetailsBean implements Serializable {

    /**
     * An int here but a String in ClassfiyBean.ChildrenBean, so passing ids between them needs a
     * conversion.
     */
    private int goods_id;
    private String goods_name;
    private String goods_remark;
    /**
     * Belongs to the goods as a whole, while each PriceBean carries its own price for one
     * combination.
     */
    private String shop_price;
    private String original_img;
    /**
     * Stock of the whole goods; PriceBean.store_count holds stock per combination.
     */
    private int store_count;
    /** Points given for buying; "0" for none. */
    private String give_integral;
    /** 1 when the user keeps it among the favourites. */
    private int is_fav;
    private String video;
    private String video_pic;
    private List<PhotoBean> photo;
    private int rank;
    private int comment_count;
    private List<CommentBean> comment;
    private List<SpecBean> spec;
    private List<RelatedBean> related;
    private int prom_type;
    private int prom_id;
    private List<PriceBean> price;
    /** HTML description. */
    private String goods_content;
    private List<AttrBean> attr;

    public int getGoods_id() {
        return goods_id;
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

    public String getOriginal_img() {
        return original_img;
    }

    public int getStore_count() {
        return store_count;
    }

    public String getGive_integral() {
        return give_integral;
    }

    public int getIs_fav() {
        return is_fav;
    }

    /**
     * The only setter on the goods itself, so the favourite state can be changed in place without
     * reloading the bean.
     */
    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public List<PhotoBean> getPhoto() {
        return photo;
    }

    public int getRank() {
        return rank;
    }

    public int getComment_count() {
        return comment_count;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public List<SpecBean> getSpec() {
        return spec;
    }

    public List<RelatedBean> getRelated() {
        return related;
    }

    public int getProm_type() {
        return prom_type;
    }

    public int getProm_id() {
        return prom_id;
    }

    public List<PriceBean> getPrice() {
        return price;
    }

    public String getGoods_content() {
        return goods_content;
    }

    public List<AttrBean> getAttr() {
        return attr;
    }

    /**
     * One picture of the gallery.
     */
    public static class PhotoBean implements Serializable {

        /**
         * The gallery is a list of these beans, one per picture, rather than plain Strings as in
         * EvaluateListBean.img.
         */
        private String image_url;

        public String getImage_url() {
            return image_url;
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
         * One value of a spec. select and canSelect are set on the client only.
         */
        public static class ItemBean implements Serializable {

            /**
             * A String here while PriceBean.item_id is an int, so comparing them needs a
             * conversion.
             */
            private String id;
            private String item;
            /**
             * Both flags start false, which tagView draws as an unselected light-grey tag
             * (#BBBBBB). When select is true the tag gets checked_bg and red text (#E4474D),
             * whatever canSelect says.
             */
            private boolean select;
            private boolean canSelect;

            public String getId() {
                return id;
            }

            public String getItem() {
                return item;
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
     * Price and stock of one spec combination. key joins the item ids with "_".
     */
    public static class PriceBean implements Serializable {

        /**
         * For example, items with ids 3 and 7 give a key such as "3_7".
         */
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

    /**
     * A buyer's comment, with the spec bought and a 1-5 rank.
     */
    public static class CommentBean implements Serializable {

        /**
         * This UserBean is nested in CommentBean and is distinct from EvaluateListBean.UserBean,
         * though both carry head_pic and nickname.
         */
        private UserBean user;
        private String key_name;
        private String content;
        private int goods_rank;
        private int add_time;

        public UserBean getUser() {
            return user;
        }

        public String getKey_name() {
            return key_name;
        }

        public String getContent() {
            return content;
        }

        public int getGoods_rank() {
            return goods_rank;
        }

        public int getAdd_time() {
            return add_time;
        }

        /**
         * Author of the comment.
         */
        public static class UserBean implements Serializable {

            private String head_pic;
            private String nickname;

            public String getHead_pic() {
                return head_pic;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }

    /**
     * A related goods.
     */
    public static class RelatedBean implements Serializable {

        /**
         * Has the same fields as CollectionBean but is a separate type.
         */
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

    /**
     * One row of the parameter table.
     */
    public static class AttrBean implements Serializable {

        private String attr_name;
        private String attr_value;

        public String getAttr_name() {
            return attr_name;
        }

        public String getAttr_value() {
            return attr_value;
        }
    }
}
