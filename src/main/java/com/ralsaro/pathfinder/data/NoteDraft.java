package com.ralsaro.pathfinder.data;

public class NoteDraft {
    String noteTitle;
    String noteBody;

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    public void setNoteBody(String noteBody) {
        this.noteBody = noteBody;
    }
}
