package com.telnelio.quiz.time.ultimate.trivia.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Helpers {

    /**
     * True when the store app, which the purchase flow needs, is installed.
     */
    public static boolean isPlayStoreInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
