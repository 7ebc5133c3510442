/*
 * Process-wide holder of one mutable LessonItem that screens fill and read. For example,
 * FaithQuestion1Activity reads its lesson id and code from it.
 */
package com.ralsaro.pathfinder.Utils;

import com.ralsaro.pathfinder.data.LessonItem;

public class SessionManager {

    static SessionManager instance = new SessionManager();
    LessonItem session = new LessonItem();

    public static SessionManager getInstance() {
        return instance;
    }

    public LessonItem getSession() {
        return session;
    }
}
