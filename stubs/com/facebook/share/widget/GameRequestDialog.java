// Stand-in for the Facebook SDK (not reachable here): the game request screen.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog extends DialogBase<GameRequestContent, GameRequestDialog.Result> {
    public static final String EXTRA_MESSAGE = "message";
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
        // This result ignores the intent and is empty; the SDK's Result carries the request id and
        // recipients.
        return new Result();
    }

    public static final class Result {
    }
}
