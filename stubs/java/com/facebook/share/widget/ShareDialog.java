/*
 * Stand-in for the Facebook SDK's share dialog: Facebook cannot be reached, so a link is handed to
 * the system's share sheet instead, and the registered callback hears success (on the main
 * thread) once the sheet is open.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/** Shares a link from an Activity. */
public class ShareDialog {

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** True for link content, the only kind the stand-in shares. */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
        activity.startActivity(Intent.createChooser(send, null));
        final FacebookCallback<Sharer.Result> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onSuccess(new Sharer.Result());
            }
        });
    }
}
