package com.ralsaro.pathfinder.data;

public class LessonRecord {
    String lessonId;
    String lessonName;
    String lessonLevel;
    String lessonTopic;
    String lessonNote;
    String lessonImage;
    String lessonAuthor;
    String lessonDate;
    String lessonTitle;
    String lessonSubtitle;
    String lessonCategory;
    String lessonTags;
    String lessonStatus;
    String lessonOwner;
    String lessonVersion;
    String lessonSource;
    String lessonUrl;
    String lessonExtra;

    public String getLessonExtra() {
        return lessonExtra;
    }

    public void setLessonExtra(String lessonExtra) {
        this.lessonExtra = lessonExtra;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLessonLevel() {
        return lessonLevel;
    }

    public void setLessonLevel(String lessonLevel) {
        this.lessonLevel = lessonLevel;
    }

    public String getLessonTopic() {
        return lessonTopic;
    }

    public void setLessonTopic(String lessonTopic) {
        this.lessonTopic = lessonTopic;
    }

    public String getLessonNote() {
        return lessonNote;
    }

    public void setLessonNote(String lessonNote) {
        this.lessonNote = lessonNote;
    }

    public String getLessonImage() {
        return lessonImage;
    }

    public void setLessonImage(String lessonImage) {
        this.lessonImage = lessonImage;
    }

    public String getLessonAuthor() {
        return lessonAuthor;
    }

    public void setLessonAuthor(String lessonAuthor) {
        this.lessonAuthor = lessonAuthor;
    }

    public String getLessonDate() {
        return lessonDate;
    }

    public void setLessonDate(String lessonDate) {
        this.lessonDate = lessonDate;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }

    public String getLessonSubtitle() {
        return lessonSubtitle;
    }

    public void setLessonSubtitle(String lessonSubtitle) {
        this.lessonSubtitle = lessonSubtitle;
    }

    public String getLessonCategory() {
        return lessonCategory;
    }

    public void setLessonCategory(String lessonCategory) {
        this.lessonCategory = lessonCategory;
    }

    public String getLessonTags() {
        return lessonTags;
    }

    public void setLessonTags(String lessonTags) {
        this.lessonTags = lessonTags;
    }

    public String getLessonStatus() {
        return lessonStatus;
    }

    public void setLessonStatus(String lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public String getLessonOwner() {
        return lessonOwner;
    }

    public void setLessonOwner(String lessonOwner) {
        this.lessonOwner = lessonOwner;
    }

    public String getLessonVersion() {
        return lessonVersion;
    }

    public void setLessonVersion(String lessonVersion) {
        this.lessonVersion = lessonVersion;
    }

    public String getLessonSource() {
        return lessonSource;
    }

    public void setLessonSource(String lessonSource) {
        this.lessonSource = lessonSource;
    }

    public String getLessonUrl() {
        return lessonUrl;
    }

    public void setLessonUrl(String lessonUrl) {
        this.lessonUrl = lessonUrl;
    }
}
