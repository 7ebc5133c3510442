/*
 * Record of one note with nine string fields that are set once in the constructor and read through
 * getters. Values such as the note number, rating and date stay as text and are not parsed.
 */
package com.ralsaro.pathfinder.data;

public class NoteItem {
    String noteNo, topic, date, label, rating, noteImage, note, pkNoteId, noteText;

    /**
     * All nine parameters are strings in a fixed order, so arguments given in the wrong order
     * still compile. note and noteText are two separate fields.
     */
    public NoteItem(String noteNo, String topic, String date, String label, String rating, String noteImage, String note, String pkNoteId, String noteText) {
        this.noteNo = noteNo;
        this.topic = topic;
        this.date = date;
        this.label = label;
        this.rating = rating;
        this.noteImage = noteImage;
        this.note = note;
        this.pkNoteId = pkNoteId;
        this.noteText = noteText;
    }

    public String getNoteNo() {
        return noteNo;
    }

    public String getTopic() {
        return topic;
    }

    public String getDate() {
        return date;
    }

    public String getLabel() {
        return label;
    }

    public String getRating() {
        return rating;
    }

    public String getNoteImage() {
        return noteImage;
    }

    public String getNote() {
        return note;
    }

    public String getPkNoteId() {
        return pkNoteId;
    }

    public String getNoteText() {
        return noteText;
    }
}
