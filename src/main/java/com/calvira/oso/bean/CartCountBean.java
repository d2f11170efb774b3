package com.calvira.oso.bean;

import java.io.Serializable;

/**
 * Number of goods in the cart.
 */
public class CartCountBean implements Serializable {

    private int count;

    public int getCount() {
        return count;
    }
}
