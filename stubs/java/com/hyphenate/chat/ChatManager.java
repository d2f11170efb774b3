// Stand-in for the customer-service chat SDK's message sender: only the members the app calls.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/** Keeps the messages sent in this process, in order, for the chat screen. */
public class ChatManager {

    private final List<Message> messages = new ArrayList<>();

    public void sendMessage(Message message, Callback callback) {
        messages.add(message);
        ChatClient.getInstance().answer(callback, 0, null);
    }

    /** The messages sent so far. */
    public List<Message> getMessages() {
        return messages;
    }

    void clear() {
        messages.clear();
    }
}
