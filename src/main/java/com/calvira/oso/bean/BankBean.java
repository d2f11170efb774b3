package com.calvira.oso.bean;

import java.io.Serializable;

/**
 * The shop's bank account that a payment is transferred to.
 */
public class BankBean implements Serializable {

    private String bank_name;
    private String bank_card;
    private String realname;

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_card() {
        return bank_card;
    }

    public String getRealname() {
        return realname;
    }
}
