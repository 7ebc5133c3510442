/*
 * Holds a user id and a user name set through setters; it exposes no getters.
 */
package com.ralsaro.pathfinder.data;

public class NoteDraft {
    String userId;
    String userName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
