/*
 * Record of a floor entry with a level number, title and stage level. All three are kept as the
 * strings passed in, so no number is parsed or checked.
 */
package com.ralsaro.pathfinder.data;

public class Floor {
    String levelNumber, title, stageLevel;

    public Floor(String levelNumber, String title, String stageLevel) {
        this.levelNumber = levelNumber;
        this.title = title;
        this.stageLevel = stageLevel;
    }

    public String getLevelNumber() {
        return levelNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getStageLevel() {
        return stageLevel;
    }
}
