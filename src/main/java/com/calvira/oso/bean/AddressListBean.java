package com.calvira.oso.bean;

import java.io.Serializable;

/**
 * A delivery address. A bean made with the no-arg constructor stands for "no address" (null
 * province_name) or a blank form (empty address).
 */
public class AddressListBean implements Serializable {

    private int address_id;
    private String consignee;
    private String mobile;
    private String province_name;
    private String address = "";
    /** 1 for the default address. */
    private int is_default;
    /** region_id of the province. */
    private int province;

    public int getAddress_id() {
        return address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getAddress() {
        return address;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public int getProvince() {
        return province;
    }
}
