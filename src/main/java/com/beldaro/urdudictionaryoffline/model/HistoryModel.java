/*
 * A mutable record of one history entry: English and Hindi text, a long timestamp, an int id and
 * an int flag. Each is set and read through plain accessors with no validation.
 */
package com.beldaro.urdudictionaryoffline.model;

public class HistoryModel {

    public String getEnglish() {
        return english;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public int getFlag() {
        return flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setHindi(String hindi) {
        this.hindi = hindi;
    }

    public String getHindi() {
        return hindi;
    }

    public int getId() {
        return id;
    }

    private String english;
    private String hindi;
    private long timestamp;
    /**
     * Set explicitly to 0, the value Java gives an unset int anyway, so a model never passed to
     * setId reports id 0.
     */
    private int id = 0;
    private int flag;

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // All five fields appear, with the strings quoted, so the text shows the whole entry at
        // once.
        return "HistoryModel{" +
                "English='" + english + '\'' +
                ", Hindi='" + hindi + '\'' +
                ", timestamp=" + timestamp +
                ", Id=" + id +
                ", flag=" + flag +
                '}';
    }
}
