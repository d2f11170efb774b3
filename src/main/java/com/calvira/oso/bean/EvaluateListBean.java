/*
 * Holds one buyer comment as a list row: its author, the spec bought, the text, the rank, a time
 * and a list of picture strings. It has the fields of GoodsDetailsBean.CommentBean plus img, but
 * it is a separate type.
 */
package com.calvira.oso.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A buyer's comment on a goods, with a 1-5 rank and its pictures.
 */
public class EvaluateListBean implements Serializable {

    private UserBean user;
    private String key_name;
    private String content;
    private int goods_rank;
    /**
     * An int, so scale with 1000L when converting to milliseconds to avoid int overflow.
     */
    private int add_time;
    private List<String> img;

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

    public List<String> getImg() {
        return img;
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
