// Stand-in for the customer-service chat SDK's chat intent builder: only the members the app calls.
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.helpdesk.easeui.ui.ChatActivity;
import com.hyphenate.helpdesk.model.VisitorInfo;

/** Builds the Intent that opens the chat screen with a service account. */
public class IntentBuilder {

    private final Context context;
    private String serviceIMNumber;
    private VisitorInfo visitorInfo;

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public IntentBuilder setServiceIMNumber(String serviceIMNumber) {
        this.serviceIMNumber = serviceIMNumber;
        return this;
    }

    public IntentBuilder setVisitorInfo(VisitorInfo visitorInfo) {
        this.visitorInfo = visitorInfo;
        return this;
    }

    public Intent build() {
        return new Intent(context, ChatActivity.class)
                .putExtra(ChatActivity.EXTRA_SERVICE, serviceIMNumber)
                .putExtra(ChatActivity.EXTRA_VISITOR, String.valueOf(visitorInfo));
    }
}
