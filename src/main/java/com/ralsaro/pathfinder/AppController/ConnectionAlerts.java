/*
 * Holds the user-facing message texts as mutable static strings and shows any of them as a short
 * toast. Screens pass one of these fields to showAlert, and tests compare the latest toast against
 * the same fields.
 */
package com.ralsaro.pathfinder.AppController;

import android.content.Context;
import android.widget.Toast;

public class ConnectionAlerts {

    public static String noConnectionMessage = "No internet connection";
    public static String emptyUsernameMessage = "Please enter your user name";
    public static String emptyPasswordMessage = "Please enter your password";
    public static String loadFailedMessage = "Could not load, please try again";
    public static String sendFailedMessage = "Could not send, please try again";
    public static String levelNotSavedMessage = "Could not save this level, please try again";
    public static String serverErrorMessage = "Something went wrong, please try again";
    public static String drawingNotSavedMessage = "The drawing could not be saved";

    /**
     * Needs a Context that can show a toast. The text is shown as given, so callers pass one of
     * the fields above.
     */
    public static void showAlert(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
