/*
 * Plain data holder for one record with six fields. The ids and end_time are ints, while
 * target_amount, raise_amount and ratio are Strings. Nothing checks that the values are
 * consistent, so the setters store whatever they are given.
 */
package com.calvira.oso.bean;

public class CrowdDetailsBean {

    private int gid;
    private int goods_id;
    /**
     * The amounts and the ratio are text, so any comparison or arithmetic on them needs parsing by
     * the caller.
     */
    private String target_amount;
    private String raise_amount;
    private String ratio;
    /**
     * Kept as a raw int, and any conversion to a date is left to the caller.
     */
    private int end_time;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getTarget_amount() {
        return target_amount;
    }

    public void setTarget_amount(String target_amount) {
        this.target_amount = target_amount;
    }

    public String getRaise_amount() {
        return raise_amount;
    }

    public void setRaise_amount(String raise_amount) {
        this.raise_amount = raise_amount;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }
}
