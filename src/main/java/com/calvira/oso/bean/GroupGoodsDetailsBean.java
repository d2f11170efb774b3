/*
 * Carries everything the group-buy goods page shows: both prices, the pictures and optional video,
 * the HTML description, parameter rows, buyers' comments and the open groups one can join. Each
 * nested list element is its own static Serializable type, so the whole bean can be put in an
 * Intent. Two nested types are both named UserBean, one under OrderBean and one under CommentBean;
 * they are distinct classes and cannot stand in for each other. OrderBean is the only nested type
 * with setters, because the client rewrites an open group's deadline and flag after loading.
 */
package com.calvira.oso.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group-buy goods in detail. price is the group price, goods_price the usual one; order lists
 * the open groups one can join. Passed whole between screens.
 */
public class GroupGoodsDetailsBean implements Serializable {

    private int gid;
    private int goods_id;
    private int item_id;
    private String goods_name;
    private String goods_remark;
    private String goods_price;
    private String price;
    private String original_img;
    private String video;
    private String video_pic;
    private List<PhotoBean> photo;
    private List<CommentBean> comment;
    /** Members a group needs. */
    private int group_num;
    private int status;
    private List<OrderBean> order;
    /** HTML description. */
    private String goods_content;
    private List<AttrBean> attr;

    public int getGid() {
        return gid;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getItem_id() {
        return item_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginal_img() {
        return original_img;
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

    public List<CommentBean> getComment() {
        return comment;
    }

    public int getGroup_num() {
        return group_num;
    }

    public int getStatus() {
        return status;
    }

    public List<OrderBean> getOrder() {
        return order;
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

        private String image_url;

        public String getImage_url() {
            return image_url;
        }
    }

    /**
     * An open group. timeFlag is set on the client only.
     */
    public static class OrderBean implements Serializable {

        private int group_id;
        /**
         * Deadline in Unix seconds from the server; the client replaces it with the
         * milliseconds left.
         */
        private long last_time;
        /**
         * Starts false until setTimeFlag is called, since Java gives boolean fields false by
         * default.
         */
        private boolean timeFlag;
        private UserBean user;
        /** Members still needed. */
        private int num;

        public int getGroup_id() {
            return group_id;
        }

        /**
         * The unit depends on when this is read: seconds of a deadline before the client rewrites
         * it, milliseconds left after. A caller has to know which state the object is in.
         */
        public long getLast_time() {
            return last_time;
        }

        /**
         * Overwrites the server value in place. A copy made by serializing the bean into an Intent
         * carries whichever unit it held at that moment. A long is needed because an int holds at
         * most 2147483647 ms, just under 25 days left.
         */
        public void setLast_time(long last_time) {
            this.last_time = last_time;
        }

        public boolean isTimeFlag() {
            return timeFlag;
        }

        public void setTimeFlag(boolean timeFlag) {
            this.timeFlag = timeFlag;
        }

        public UserBean getUser() {
            return user;
        }

        public int getNum() {
            return num;
        }

        /**
         * The user who opened the group.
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
     * A buyer's comment, with the spec bought and a 1-5 rank.
     */
    public static class CommentBean implements Serializable {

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
