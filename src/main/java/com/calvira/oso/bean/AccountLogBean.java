package com.calvira.oso.bean;

import java.io.Serializable;

/**
 * One line of the points log. money is a signed amount and change_time Unix seconds, both as
 * Strings.
 */
public class AccountLogBean implements Serializable {

    private String desc;
    private String money;
    private String change_time;

    public String getDesc() {
        return desc;
    }

    public String getMoney() {
        return money;
    }

    public String getChange_time() {
        return change_time;
    }
}
