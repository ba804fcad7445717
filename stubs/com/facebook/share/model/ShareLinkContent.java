// Stand-in for the Facebook SDK (not reachable here).
package com.facebook.share.model;

import android.net.Uri;

/**
 * Only the link and quote are kept; the SDK class also carries a hashtag and other share fields.
 */
public final class ShareLinkContent {
    private final Uri contentUrl;
    private final String quote;

    private ShareLinkContent(Builder b) {
        contentUrl = b.contentUrl;
        quote = b.quote;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public String getQuote() {
        return quote;
    }

    public static class Builder {
        private Uri contentUrl;
        private String quote;

        public Builder setContentUrl(Uri url) {
            contentUrl = url;
            return this;
        }

        public Builder setQuote(String q) {
            quote = q;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
