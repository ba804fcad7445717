// Stand-in for the Facebook SDK (not reachable here): the game request screen.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import com.facebook.share.model.GameRequestContent;
import java.util.List;

public class GameRequestDialog extends DialogBase<GameRequestContent, GameRequestDialog.Result> {
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_RECIPIENTS = "to";
    public static final int REQUEST_CODE = 0xface + 2;

    public GameRequestDialog(Activity activity) {
        super(activity, REQUEST_CODE);
    }

    public static boolean canShow() {
        return true;
    }

    @Override
    Intent intent(GameRequestContent c) {
        return new Intent("com.facebook.GAME_REQUEST").putExtra(EXTRA_MESSAGE, c.getMessage());
    }

    @Override
    Result result(Intent data) {
        return new Result(data);
    }

    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(Intent data) {
            requestId = data.getStringExtra(EXTRA_REQUEST_ID);
            List<String> to = data.getStringArrayListExtra(EXTRA_RECIPIENTS);
            recipients = to == null ? List.of() : to;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
