// Stand-in for the customer-service chat SDK's message content: only the members the app calls.
package com.hyphenate.helpdesk.model;

/** A card attached to a chat message: some lines of text and a picture. */
public abstract class Content {

    String title;
    String price;
    String desc;
    String imageUrl;

    /** The card's lines, as the chat screen shows them; unset ones are left out. */
    public String text() {
        StringBuilder text = new StringBuilder();
        for (String line : new String[]{title, desc, price == null ? null : "$" + price}) {
            if (line != null) {
                text.append(text.length() == 0 ? "" : "\n").append(line);
            }
        }
        return text.toString();
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
