// Stand-in for the Facebook SDK (not reachable here): a screen started for result, answered to a callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

abstract class DialogBase<C, R> {
    private final Activity activity;
    private final int requestCode;

    DialogBase(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<R> cb) {
        manager.register(requestCode, (resultCode, data) -> {
            // Any result but OK counts as a cancel here; the SDK can also report failures through
            // onError.
            if (resultCode == Activity.RESULT_OK) {
                cb.onSuccess(result(data == null ? new Intent() : data));
            } else {
                cb.onCancel();
            }
        });
    }

    public void show(C content) {
        activity.startActivityForResult(intent(content), requestCode);
    }

    abstract Intent intent(C content);

    abstract R result(Intent data);
}
