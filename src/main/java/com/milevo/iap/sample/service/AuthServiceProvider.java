/* Sample login: records the user ID and answers through onAuth. */
package com.milevo.iap.sample.service;

import android.content.Context;

import com.milevo.iap.sample.MainEventListener;

public class AuthServiceProvider {
    /**
     * One static value for the whole process: initialize resets it to null, and isLogin treats
     * only null as logged out, so login with any string, even an empty one, counts as logged in.
     */
    private static String userId;

    public static void initialize(Context context) {
        userId = null;
    }

    public static boolean isLogin() {
        return userId != null;
    }

    public static void login(MainEventListener listener, String userId) {
        AuthServiceProvider.userId = userId;
        listener.onAuth(userId);
    }
}
