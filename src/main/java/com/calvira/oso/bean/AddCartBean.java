package com.calvira.oso.bean;

import java.io.Serializable;

/**
 * Answer to adding to the cart: the id of the new cart line.
 */
public class AddCartBean implements Serializable {

    private String cart_id;

    public String getCart_id() {
        return cart_id;
    }
}
