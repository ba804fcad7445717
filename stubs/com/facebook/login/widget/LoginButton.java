// Stand-in for the Facebook SDK (not reachable here): logs in when logged out, else logs out.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

public class LoginButton {
    private final Context context;

    public LoginButton(Context context) {
        this.context = context;
    }

    public boolean performClick() {
        if (AccessToken.getCurrentAccessToken() != null) {
            // Logs out at once, unlike the SDK's button, which first asks the user to confirm.
            LoginManager.getInstance().logOut();
        } else {
            LoginManager.getInstance().logIn((Activity) context);
        }
        return true;
    }
}
