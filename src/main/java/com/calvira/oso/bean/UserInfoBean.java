/*
 * Holds the user's profile for display and editing. sex is the only field with a setter, so a
 * changed choice is stored back into this same object.
 */
package com.calvira.oso.bean;

import java.io.Serializable;

/**
 * The user's profile. sex is 1 for male, 2 for female.
 */
public class UserInfoBean implements Serializable {

    private String nickname;
    private String head_pic;
    private int pay_points;
    private String email;
    private int sex;

    public String getNickname() {
        return nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public int getPay_points() {
        return pay_points;
    }

    public String getEmail() {
        return email;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Takes any int; only 1 and 2 have a meaning under the class rule.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }
}
