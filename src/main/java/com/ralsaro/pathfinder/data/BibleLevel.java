/*
 * Record of one Bible level with its name, id, lock state and code. All four are strings that are
 * set once in the constructor and read through getters. No parsing happens here.
 */
package com.ralsaro.pathfinder.data;

public class BibleLevel {
    String levelName, levelId, lockState, levelCode;

    public BibleLevel(String levelName, int lockIcon1, int lockIcon2, int lockIcon3, int lockIcon4, String levelId, String lockState, String levelCode) {
        this.levelName = levelName;
        this.levelId = levelId;
        this.lockState = lockState;
        this.levelCode = levelCode;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getLockState() {
        return lockState;
    }

    public String getLevelCode() {
        return levelCode;
    }
}
