// Stand-in for the customer-service chat SDK's visitor details: only the members the app calls.
package com.hyphenate.helpdesk.model;

/** Who the visitor is; its text form is the line the chat screen shows for the visitor. */
public class VisitorInfo {

    private String email;
    private String name;
    private String nickName;

    public VisitorInfo email(String email) {
        this.email = email;
        return this;
    }

    public VisitorInfo name(String name) {
        this.name = name;
        return this;
    }

    public VisitorInfo nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    @Override
    public String toString() {
        return (nickName != null ? nickName : name) + " <" + email + ">";
    }
}
