/*
 * Plain mutable holder pairing a buddy name with a request id, both null until their setters are
 * called.
 */
package com.ralsaro.pathfinder.data;

public class BibleVerse {
    String buddyName;
    String requestId;

    public String getBuddyName() {
        return buddyName;
    }

    public void setBuddyName(String buddyName) {
        this.buddyName = buddyName;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
