/*
 * Lesson entry for the Bible reader list. Bible_readermain fills lockState with the digits of the
 * lesson's readflag array, such as "101".
 */
package com.ralsaro.pathfinder.data;

public class BibleNoteItem {
    String title, id, lockState;

    public BibleNoteItem(String title, String id, String lockState) {
        this.title = title;
        this.id = id;
        this.lockState = lockState;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getLockState() {
        return lockState;
    }
}
