package com.ralsaro.pathfinder.AppController;

import android.content.Context;
import android.widget.Toast;

public class ConnectionAlerts {

    public static String noConnectionMessage = "No internet connection";
    public static String emptyUsernameMessage = "Please enter your user name";
    public static String emptyPasswordMessage = "Please enter your password";

    public static void showAlert(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
