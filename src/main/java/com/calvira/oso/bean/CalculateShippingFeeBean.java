/*
 * Carries a single shipping_fee value as a String through one getter and setter.
 */
package com.calvira.oso.bean;

public class CalculateShippingFeeBean {

    private String shipping_fee;

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }
}
