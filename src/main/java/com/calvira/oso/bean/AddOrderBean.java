package com.calvira.oso.bean;

import java.io.Serializable;

/**
 * Answer to placing an order: the new order's id, passed on to payment.
 */
public class AddOrderBean implements Serializable {

    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
