// Stand-in for the customer-service chat SDK's UI set-up: only the members the app calls.
package com.hyphenate.helpdesk.easeui;

import android.content.Context;

/** Sets up the chat UI; the stand-in's chat screen (ui.ChatActivity) needs no set-up. */
public class UIProvider {

    private static final UIProvider INSTANCE = new UIProvider();

    public static UIProvider getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
