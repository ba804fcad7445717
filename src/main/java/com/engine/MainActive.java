/*
 * Sets the inherited Facebook texts and store product lists in an instance initializer, which runs
 * before onCreate, and then starts Play services with the key and three cloud slots.
 */
package com.engine;

import android.os.Bundle;

/**
 * The launcher activity: sets the game's settings, then starts the Play services.
 */
public class MainActive extends FacebookActivity {
    static final String PUBLIC_KEY = "GAME_PLAY_CONSOLE_PUBLIC_KEY";
    static final int CLOUD_SLOTS = 3;

    {
        mFBAppID = "100000000000001";
        mFBAppDes = "Come and play with me!";
        mFBAppLink = "https://example.com/game";
        mFBInviteMessage = "Join me in the game!";
        sku_list.add("coins_100");
        sku_list.add("coins_500");
        subscribe_sku_list.add("vip_monthly");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the activity is already created.
        InitGooglePlay(PUBLIC_KEY, true, CLOUD_SLOTS, true);
    }
}
