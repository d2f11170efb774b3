// Stand-in for the customer-service chat SDK's goods card: only the members the app calls.
package com.hyphenate.helpdesk.model;

/** A card for the goods the visitor looks at. */
public class VisitorTrack extends Content {

    public VisitorTrack title(String title) {
        this.title = title;
        return this;
    }

    public VisitorTrack price(String price) {
        this.price = price;
        return this;
    }

    public VisitorTrack desc(String desc) {
        this.desc = desc;
        return this;
    }

    public VisitorTrack imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }
}
