/*
 * Mutable holder for fifteen counts, two levels and a collection number, each kept as a String.
 * Every field starts null and is read and replaced through its own getter and setter pair, with no
 * parsing, range check or conversion. Any arithmetic on these values has to parse them first, and
 * a value that was never set comes back as null.
 */
package com.ralsaro.pathfinder.data;

public class LessonRecord {
    /**
     * Counts are Strings, so empty or non-numeric text is accepted as is, and equals compares text
     * rather than value: "07" and "7" are not equal.
     */
    String notesCount;
    String savvyCount;
    String collectionCount;
    String makerCount;
    String showdownCount;
    String inspireCount;
    String gogetterCount;
    String doubleCount;
    String overAchieverCount;
    String prettyFaceCount;
    String pledgeCount;
    String lawCount;
    String aimCount;
    String mottoCount;
    String songCount;
    /**
     * Levels share the String type of the counts, and nothing here ties a level to any count.
     */
    String comboLevel;
    String masterLevel;
    /**
     * Kept apart from collectionCount; setting one leaves the other untouched.
     */
    String collectionNumber;

    /**
     * Accessors for collectionNumber come first although the field is declared last; the order has
     * no effect on behaviour.
     */
    public String getCollectionNumber() {
        return collectionNumber;
    }

    public void setCollectionNumber(String collectionNumber) {
        this.collectionNumber = collectionNumber;
    }

    public String getNotesCount() {
        return notesCount;
    }

    /**
     * Setters overwrite without merging, so passing null clears a stored value.
     */
    public void setNotesCount(String notesCount) {
        this.notesCount = notesCount;
    }

    public String getSavvyCount() {
        return savvyCount;
    }

    public void setSavvyCount(String savvyCount) {
        this.savvyCount = savvyCount;
    }

    public String getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(String collectionCount) {
        this.collectionCount = collectionCount;
    }

    public String getMakerCount() {
        return makerCount;
    }

    public void setMakerCount(String makerCount) {
        this.makerCount = makerCount;
    }

    public String getShowdownCount() {
        return showdownCount;
    }

    public void setShowdownCount(String showdownCount) {
        this.showdownCount = showdownCount;
    }

    public String getInspireCount() {
        return inspireCount;
    }

    public void setInspireCount(String inspireCount) {
        this.inspireCount = inspireCount;
    }

    public String getGogetterCount() {
        return gogetterCount;
    }

    public void setGogetterCount(String gogetterCount) {
        this.gogetterCount = gogetterCount;
    }

    public String getDoubleCount() {
        return doubleCount;
    }

    public void setDoubleCount(String doubleCount) {
        this.doubleCount = doubleCount;
    }

    public String getOverAchieverCount() {
        return overAchieverCount;
    }

    public void setOverAchieverCount(String overAchieverCount) {
        this.overAchieverCount = overAchieverCount;
    }

    public String getPrettyFaceCount() {
        return prettyFaceCount;
    }

    public void setPrettyFaceCount(String prettyFaceCount) {
        this.prettyFaceCount = prettyFaceCount;
    }

    public String getPledgeCount() {
        return pledgeCount;
    }

    public void setPledgeCount(String pledgeCount) {
        this.pledgeCount = pledgeCount;
    }

    public String getLawCount() {
        return lawCount;
    }

    public void setLawCount(String lawCount) {
        this.lawCount = lawCount;
    }

    public String getAimCount() {
        return aimCount;
    }

    public void setAimCount(String aimCount) {
        this.aimCount = aimCount;
    }

    public String getMottoCount() {
        return mottoCount;
    }

    public void setMottoCount(String mottoCount) {
        this.mottoCount = mottoCount;
    }

    public String getSongCount() {
        return songCount;
    }

    public void setSongCount(String songCount) {
        this.songCount = songCount;
    }

    public String getComboLevel() {
        return comboLevel;
    }

    public void setComboLevel(String comboLevel) {
        this.comboLevel = comboLevel;
    }

    public String getMasterLevel() {
        return masterLevel;
    }

    public void setMasterLevel(String masterLevel) {
        this.masterLevel = masterLevel;
    }
}
