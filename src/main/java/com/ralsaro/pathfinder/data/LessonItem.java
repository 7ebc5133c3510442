package com.ralsaro.pathfinder.data;

import java.util.ArrayList;

public class LessonItem {
    String title = "";
    String subtitle = "";
    String name = "";
    String code = "";
    int readCount;
    int totalCount;
    int position;
    int sortOrder;
    ArrayList<String> quotes = new ArrayList<>();

    public LessonItem() {
    }

    public LessonItem(String name, String title, int readCount, int totalCount, int position, int sortOrder, String subtitle, String code, ArrayList<String> quotes) {
        this.name = name;
        this.title = title;
        this.readCount = readCount;
        this.totalCount = totalCount;
        this.position = position;
        this.sortOrder = sortOrder;
        this.subtitle = subtitle;
        this.code = code;
        this.quotes = quotes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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
