// Stand-in for the customer-service chat SDK's message: only the members the app calls.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.model.Content;

import java.util.ArrayList;
import java.util.List;

/** A text message to a service account, with the cards attached to it. */
public class Message {

    private final String text;
    private final String to;
    private final List<Content> contents = new ArrayList<>();

    private Message(String text, String to) {
        this.text = text;
        this.to = to;
    }

    public static Message createTxtSendMessage(String content, String toUser) {
        return new Message(content, toUser);
    }

    public void addContent(Content content) {
        contents.add(content);
    }

    public String getText() {
        return text;
    }

    public String getTo() {
        return to;
    }

    public List<Content> getContents() {
        return contents;
    }
}
