// Stand-in for the Facebook SDK (not reachable here): the share screen.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import java.util.Objects;

public class ShareDialog extends DialogBase<ShareLinkContent, Sharer.Result> {
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_QUOTE = "quote";
    public static final int REQUEST_CODE = 0xface + 1;

    public ShareDialog(Activity activity) {
        super(activity, REQUEST_CODE);
    }

    @Override
    Intent intent(ShareLinkContent c) {
        return new Intent("com.facebook.SHARE").putExtra(EXTRA_LINK, Objects.toString(c.getContentUrl(), null))
                .putExtra(EXTRA_QUOTE, c.getQuote());
    }

    @Override
    Sharer.Result result(Intent data) {
        // This result is built without reading the intent; the SDK's Sharer.Result gives the post
        // id through getPostId.
        return new Sharer.Result();
    }
}
