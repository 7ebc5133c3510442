/*
 * Mutable lesson entry with text fields, four int lock icon values and a list of flag strings,
 * built either by the full constructor or by the empty one plus setters.
 */
package com.ralsaro.pathfinder.data;

import java.util.ArrayList;

public class LessonItem {
    /**
     * Text fields start as empty strings, so a default instance returns "" rather than null from
     * its getters.
     */
    String title = "";
    String lessonId = "";
    String name = "";
    String code = "";
    int lockIcon1;
    int lockIcon2;
    int lockIcon3;
    int lockIcon4;
    ArrayList<String> levelFlags = new ArrayList<>();

    public LessonItem() {
    }

    /**
     * Argument order differs from field order: name precedes title, and lessonId and code follow
     * the four icons; the list is kept by reference.
     */
    public LessonItem(String name, String title, int lockIcon1, int lockIcon2, int lockIcon3, int lockIcon4, String lessonId, String code, ArrayList<String> levelFlags) {
        this.name = name;
        this.title = title;
        this.lockIcon1 = lockIcon1;
        this.lockIcon2 = lockIcon2;
        this.lockIcon3 = lockIcon3;
        this.lockIcon4 = lockIcon4;
        this.lessonId = lessonId;
        this.code = code;
        this.levelFlags = levelFlags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setLevelCode(String code) {
        this.code = code;
    }
}
