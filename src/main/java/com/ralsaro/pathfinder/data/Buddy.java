/*
 * Row data for one buddy. Five shown values (lesson, pins, pinset, award and power) are strings,
 * each paired with an int icon, alongside a name, a talks text and an id. Every field is set once
 * in the constructor and read through the getters.
 */
package com.ralsaro.pathfinder.data;

public class Buddy {
    String name, lesson, pins, pinset, award, power, talks, buddyId;
    int lessonIcon, pinsIcon, pinsetIcon, awardIcon, powerIcon;

    /**
     * Arguments come in value-then-icon pairs. Because many neighbours share a type, swapping two
     * strings (pins and pinset, say) or two icons still compiles.
     */
    public Buddy(String name, String lesson, int lessonIcon, String pins, int pinsIcon, String pinset, int pinsetIcon, String award, int awardIcon, String power, int powerIcon, String talks, String buddyId) {
        this.name = name;
        this.lesson = lesson;
        this.lessonIcon = lessonIcon;
        this.pins = pins;
        this.pinsIcon = pinsIcon;
        this.pinset = pinset;
        this.pinsetIcon = pinsetIcon;
        this.award = award;
        this.awardIcon = awardIcon;
        this.power = power;
        this.powerIcon = powerIcon;
        this.talks = talks;
        this.buddyId = buddyId;
    }

    public String getName() {
        return name;
    }

    public String getLesson() {
        return lesson;
    }

    public int getLessonIcon() {
        return lessonIcon;
    }

    public String getPins() {
        return pins;
    }

    public int getPinsIcon() {
        return pinsIcon;
    }

    public String getPinset() {
        return pinset;
    }

    public int getPinsetIcon() {
        return pinsetIcon;
    }

    public String getAward() {
        return award;
    }

    public int getAwardIcon() {
        return awardIcon;
    }

    public String getPower() {
        return power;
    }

    public int getPowerIcon() {
        return powerIcon;
    }

    public String getTalks() {
        return talks;
    }

    public String getBuddyId() {
        return buddyId;
    }
}
