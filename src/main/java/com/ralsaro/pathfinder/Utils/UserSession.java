/*
 * Static store, shared by all screens through public mutable fields, of the signed-in user's
 * values and current selections. It also gives the server base address, checks connectivity and
 * keeps a rotating pin stage in preferences.
 */
package com.ralsaro.pathfinder.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UserSession {

    public static String apiKey, userId = "", linkUrl = "", selectedPin = "", selectedAward = "", pendingAction = "";
    public static String title, lessonId, name, levelName, levelTitle, levelNumber = "", levelCode = "", levelId, levelStage, levelTier, lessonLevelId = "";
    public static String noteId, noteName, noteKey;

    public static String serverUrl() {
        // A "pathfinder.server" system property replaces the built-in base address. Callers append
        // paths such as /Pathfinder/checkauth.php to it.
        return System.getProperty("pathfinder.server", "https://203.0.113.10");
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getPinStage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        // Cycles from 1 to 5 over calls: a stored 0 (or no value) gives 1, a stored 4 gives 5, and
        // a stored 5 wraps back to 1. apply saves the new value asynchronously.
        int stage = preferences.getInt("pinstage", 0) % 5 + 1;
        preferences.edit().putInt("pinstage", stage).apply();
        return stage;
    }
}
