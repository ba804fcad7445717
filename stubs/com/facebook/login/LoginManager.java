// Stand-in for the Facebook SDK (not reachable here): starts the login screen and takes its answer.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import java.util.Set;

public class LoginManager {
    public static final String ACTION = "com.facebook.LOGIN";
    public static final String EXTRA_USER_ID = "user_id";
    public static final int REQUEST_CODE = 0xface;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> cb) {
        manager.register(REQUEST_CODE, (resultCode, data) -> {
            String id = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
            if (resultCode == Activity.RESULT_OK && id != null) {
                // The token grants only public_profile here, unlike the SDK, whose token carries
                // the permissions the user accepted.
                AccessToken token = new AccessToken(id, Set.of("public_profile"));
                AccessToken.setCurrentAccessToken(token);
                cb.onSuccess(new LoginResult(token));
            } else {
                cb.onCancel();
            }
        });
    }

    public void logIn(Activity activity) {
        activity.startActivityForResult(new Intent(ACTION), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
