/*
 * Mutable pair of a user name and a message text, both null until their setters are called.
 */
package com.ralsaro.pathfinder.data;

public class ShareEntry {
    String userName;
    String message;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
