// Stand-in for the Facebook SDK's link content: only the members the app calls.
package com.facebook.share.model;

import android.net.Uri;

/** A link to share. */
public class ShareLinkContent {

    private final Uri contentUrl;

    private ShareLinkContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    /** Builds the content. */
    public static class Builder {
        private Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl);
        }
    }
}
