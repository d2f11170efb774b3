// Stand-in for the customer-service chat SDK's order card: only the members the app calls.
package com.hyphenate.helpdesk.model;

/** A card for an order; its order title heads the card. */
public class OrderInfo extends Content {

    private String orderTitle;

    public OrderInfo title(String title) {
        this.title = title;
        return this;
    }

    public OrderInfo orderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
        return this;
    }

    public OrderInfo price(String price) {
        this.price = price;
        return this;
    }

    public OrderInfo desc(String desc) {
        this.desc = desc;
        return this;
    }

    public OrderInfo imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    @Override
    public String text() {
        return orderTitle == null ? super.text() : orderTitle + "\n" + super.text();
    }
}
