package com.calvira.oso.bean;

import java.io.Serializable;

/**
 * A bank the buyer can pick when paying by transfer.
 */
public class BankListBean implements Serializable {

    private String name;
    private int bank_id;

    public String getName() {
        return name;
    }

    public int getBank_id() {
        return bank_id;
    }
}
