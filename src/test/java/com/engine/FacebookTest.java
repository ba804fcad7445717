// Facebook jobs of the game, driven through MainActive against the Facebook stand-in.
package com.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.facebook.Graph;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    /**
     * Kept so that answer can reach the activity's shadow and tests can pause and resume it.
     */
    private ActivityController<MainActive> c;

    @After
    public void logOut() {
        // LoginManager is a shared instance, so logging out here keeps a login from carrying into
        // the next test.
        LoginManager.getInstance().logOut();
    }

    // Launches MainActive logged out, then logs in as user unless it is null.
    private MainActive start(String user) {
        c = MainActiveTest.launch();
        if (user != null) {
            FacebookActivity.FacebookLogin();
            // Answers the login screen that FacebookLogin started, naming the user through
            // EXTRA_USER_ID.
            answer(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, user));
        }
        return c.get();
    }

    // Answers the next screen started for result; returns its intent, or null if none was started.
    private Intent answer(int result, Intent data) {
        // Idles first, so work queued by the last call has run and its screen, if any, has been
        // started.
        MainActiveTest.idle();
        IntentForResult screen = shadowOf(c.get()).getNextStartedActivityForResult();
        // Nothing was started, as when an invite is asked for while logged out.
        if (screen == null) {
            return null;
        }
        // Delivers the result as if that screen had finished; the idle that follows lets work
        // queued by the handler run.
        shadowOf(c.get()).receiveResult(screen.intent, result, data);
        MainActiveTest.idle();
        return screen.intent;
    }

    @Test
    public void loginAndLogout() {
        MainActive a = start("u1");
        assertTrue(FacebookActivity.C2JFacebookIsLogin());
        a.FacebookLogout();
        assertFalse(FacebookActivity.C2JFacebookIsLogin());
        FacebookActivity.FacebookLogin();
        // A cancelled login still shows its screen but leaves the user logged out.
        assertEquals(LoginManager.ACTION, answer(Activity.RESULT_CANCELED, null).getAction());
        assertFalse(FacebookActivity.C2JFacebookIsLogin());
    }

    @Test
    public void fetchesUserFriendsAndScores() {
        Graph.addUser("101", "Ann");
        Graph.addUser("102", "Bob");
        Graph.addUser("103", "Cid");
        // Ann has two friends: Bob has a score and Cid has none.
        Graph.addFriends("101", "102");
        Graph.addFriends("101", "103");
        Graph.setScore("101", 50);
        Graph.setScore("102", 70);
        start("101");
        // Graph values are read only after this pause, resume and idle.
        c.pause().resume();
        MainActiveTest.idle();
        assertEquals("101", FacebookActivity.C2JFacebookGetMyFBID());
        assertEquals("Ann", FacebookActivity.C2JFacebookGetMyName());
        assertEquals("https://graph.facebook.com/101/picture", FacebookActivity.C2JFacebookGetMyFaceUrl());
        assertEquals("50", FacebookActivity.C2JFaebookGetMyScore());
        assertEquals(2, FacebookActivity.C2JFacebookGetInstallFriendsAmount());
        // Index 2 lies past the two friends, so its id, name and face url are empty and its score
        // is "0"; Cid's missing score also reads "0".
        String[][] friends = {{"102", "Bob", "70"}, {"103", "Cid", "0"}, {"", "", "0"}};
        for (int n = 0; n < 3; n++) {
            assertEquals(friends[n][0], FacebookActivity.C2JFacebookGetInstallFriendID(n));
            assertEquals(friends[n][1], FacebookActivity.C2JFacebookGetInstallFriendName(n));
            assertEquals(n < 2 ? "https://graph.facebook.com/" + friends[n][0] + "/picture" : "",
                    FacebookActivity.C2JFacebookGetInstallFriendFaceUrl(n));
            assertEquals(friends[n][2], FacebookActivity.C2JFacebookGetInstallFriendScore(n));
        }
    }

    @Test
    public void reportsScore() {
        Graph.addUser("201", "Eve");
        start("201");
        c.pause().resume();
        FacebookActivity.C2JFacebookReportScore("1234");
        MainActiveTest.idle();
        // The string "1234" lands in Graph as the integer 1234.
        assertEquals(Integer.valueOf(1234), Graph.getScore("201"));
    }

    @Test
    public void sharesLink() {
        // Logged out, because sharing works without a login.
        start(null);
        FacebookActivity.C2JFacebookShared();
        Intent share = answer(Activity.RESULT_OK, null);
        // The link and quote are the mFBAppLink and mFBAppDes values that MainActive sets.
        assertEquals("https://example.com/game", share.getStringExtra(ShareDialog.EXTRA_LINK));
        assertEquals("Come and play with me!", share.getStringExtra(ShareDialog.EXTRA_QUOTE));
    }

    @Test
    public void invitesFriendsOnceLoggedIn() {
        start(null);
        FacebookActivity.C2JFacebookInviteFirends();
        // While logged out, the invite starts no screen, so answer returns null.
        assertNull(answer(Activity.RESULT_CANCELED, null));
        FacebookActivity.FacebookLogin();
        answer(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "301"));
        FacebookActivity.C2JFacebookInviteFirends();
        Intent invite = answer(Activity.RESULT_OK, null);
        // After login, the request carries MainActive's mFBInviteMessage.
        assertEquals("Join me in the game!", invite.getStringExtra(GameRequestDialog.EXTRA_MESSAGE));
    }
}
