/*
 * Mutable holder for an image URL string and a note text, both null until set, with no validation
 * of either.
 */
package com.ralsaro.pathfinder.data;

public class LessonLink {
    String imageUrl;
    String noteText;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }
}
