package com.ralsaro.pathfinder.data;

public class BibleVerse {
    String verseText;
    String verseRef;

    public String getVerseText() {
        return verseText;
    }

    public void setVerseText(String verseText) {
        this.verseText = verseText;
    }

    public String getVerseRef() {
        return verseRef;
    }

    public void setVerseRef(String verseRef) {
        this.verseRef = verseRef;
    }
}
